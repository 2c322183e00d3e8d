/*
 * Lists order records with pull-to-refresh. onCreate wires the back icon and RecyclerView, then
 * starts a refresh whose listener runs initData, so the first load and every later pull take one
 * path. initData searches orders with the value from App.b(), fills OrderAdapter on success and
 * toggles an empty-state layout. It ends the refresh in both callbacks, marking it failed when the
 * request errors.
 */
package cn.pelrarix.function

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import cn.pelrarix.App
import cn.pelrarix.R
import cn.pelrarix.data.Code
import cn.pelrarix.data.RespBean
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.AppOrderSearch
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import unnamed.OrderAdapter
import unnamed.rxCompose

class OrderRecordActivity : AppCompatActivity() {

    private val mAdapter = OrderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_record)

        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }

        findViewById<RecyclerView>(R.id.rvOrder).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvOrder).adapter = mAdapter

        // The listener must be set before autoRefresh() so the refresh started on the next line calls
        // initData.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { initData() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh() // 刷新数据
    }

    /**
     * 加载出行记录订单数据
     */
    private fun initData() {
        val user = (application as App).b()
        TpData.INSTANCE.api()
            .orderSearch(AppOrderSearch(user))
            .compose(rxCompose(this))
            .subscribe({
                val bean = it as RespBean<List<AppOrder>>
                // Ending the refresh before the code is checked stops the indicator for error
                // codes too, not only for a usable list.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (bean.code == 200 && bean.data != null) {
                    if (bean.data!!.isEmpty()) {
                        // An empty result replaces the adapter's rows with an empty list, so rows
                        // from an earlier refresh do not stay visible under the no-record layout.
                        mAdapter.updateData(listOf())
                        findViewById<LinearLayout>(R.id.layoutNoRecord).visibility = View.VISIBLE
                    } else {
                        mAdapter.updateData(bean.data!!)
                        findViewById<LinearLayout>(R.id.layoutNoRecord).visibility = View.GONE
                    }
                } else {
                    // On an error code or null data, the list and the no-record layout keep
                    // whatever the last successful load set.
                    Toast.makeText(this, Code.getExceptionMsg(bean.code), Toast.LENGTH_SHORT).show()
                }
            }, {
                // Passing false reports the refresh as unsuccessful, and the adapter is left
                // unchanged.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                Toast.makeText(this, "请求订单记录失败", Toast.LENGTH_SHORT).show()
            })
    }


}
