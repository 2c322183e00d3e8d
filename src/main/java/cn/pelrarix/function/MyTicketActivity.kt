/*
 * Shows a list of tickets that is fetched once, when the screen is created. onCreate sets up the
 * RecyclerView and back icon, then calls initData, which searches tickets using the value from
 * App.b() as userId. A 200 response with data updates TicketAdapter, and any other result shows a
 * toast.
 */
package cn.pelrarix.function

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.Toast
import cn.pelrarix.App
import cn.pelrarix.R
import cn.pelrarix.data.Code
import cn.pelrarix.data.RespBean
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Ticket
import cn.pelrarix.data.entity.TicketSearch
import unnamed.rxCompose

class MyTicketActivity : AppCompatActivity() {

    private val mAdapter = TicketAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_ticket)

        // Vertical and not reversed, so rows run top to bottom in the order the adapter holds
        // them.
        findViewById<RecyclerView>(R.id.rvTicket).layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL,
            false
        )
        findViewById<RecyclerView>(R.id.rvTicket).adapter = mAdapter

        findViewById<ImageView>(R.id.icBack).setOnClickListener {
            onBackPressed()
        }

        initData()
    }

    /**
     * 获取券信息
     */
    private fun initData() {
        val user = (application as App).b()
        TpData.INSTANCE.api()
            .ticketSearch(TicketSearch(userId = user))
            .compose(rxCompose(this))
            .subscribe({
                val bean = it as RespBean<List<Ticket>>
                // Both checks must pass, so a 200 whose data is null falls to the else branch and
                // shows the message Code gives for 200.
                if (bean.code == 200 && bean.data != null) {
                    // 传入起始位置与条数
                    mAdapter.updateData(arrayOf(0, bean.data!!.size))
                } else {
                    Toast.makeText(this, Code.getExceptionMsg(bean.code), Toast.LENGTH_SHORT).show()
                }
            }, {
                // Runs when the request itself errors instead of returning a response, so there is
                // no code and a fixed message is shown.
                Toast.makeText(this, "获取券信息失败", Toast.LENGTH_SHORT).show()
            })
    }

}
