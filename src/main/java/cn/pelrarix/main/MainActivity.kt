/*
 * Lists the sale points from terminalSearch and wires five text entries to the user's screens.
 * onCreate reads the launch extras to show GiftDialog for a new user and VersionUpdateDialog when
 * "NeedUpdate" is set, then loads the terminals into SalePointAdapter. Tapping a row opens
 * OrderMessageActivity with that terminal as "terminal". The adapter owns its own list and
 * replaces it completely on each update.
 */
package cn.pelrarix.main

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import cn.pelrarix.R
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Terminal
import cn.pelrarix.function.ExchangeTicketActivity
import cn.pelrarix.function.InviteFriendActivity
import cn.pelrarix.function.MyTicketActivity
import cn.pelrarix.function.OrderRecordActivity
import cn.pelrarix.function.QuestionActivity
import cn.pelrarix.function.order.OrderMessageActivity
import unnamed.GiftDialog
import unnamed.SalePointViewHolder
import unnamed.VersionUpdateDialog
import unnamed.rxCompose

/**
 * The sale points and the entries to the user's screens. A new user gets the gift dialog, an old
 * app version the update dialog.
 */
class MainActivity : AppCompatActivity() {
    /**
     * Created with the activity, so the load's callback always has an adapter to fill.
     */
    private val mAdapter = SalePointAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        open(R.id.tvMyTicket, MyTicketActivity::class.java)
        open(R.id.tvOrderRecord, OrderRecordActivity::class.java)
        open(R.id.tvExchange, ExchangeTicketActivity::class.java)
        open(R.id.tvInvite, InviteFriendActivity::class.java)
        open(R.id.tvQuestion, QuestionActivity::class.java)

        findViewById<RecyclerView>(R.id.rvSalePoint).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvSalePoint).adapter = mAdapter

        // The extras come from whoever started this screen; a missing one counts as false.
        if (intent.getBooleanExtra("isNewUser", false)) {
            GiftDialog.instance().show(supportFragmentManager, "giftDialog")
        }
        if (intent.getBooleanExtra("NeedUpdate", false)) {
            // A missing version text is passed to the dialog as an empty string.
            VersionUpdateDialog.instance(intent.getStringExtra("VersionUpdate") ?: "").show(supportFragmentManager, "updateDialog")
        }

        TpData.INSTANCE.api().terminalSearch().compose(rxCompose(this)).subscribe({
            // A 200 with null data is treated like an error code, and the list stays as it was.
            if (it.code == 200 && it.data != null) {
                mAdapter.updateData(it.data!!)
            } else {
                Toast.makeText(this, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
            }
        }, {
            Toast.makeText(this, "获取网点失败", Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Opens screen with no extras when the TextView with this id is tapped.
     */
    private fun open(id: Int, screen: Class<*>) {
        findViewById<TextView>(id).setOnClickListener { startActivity(Intent(this, screen)) }
    }

    private class SalePointAdapter : RecyclerView.Adapter<SalePointViewHolder>() {
        private val data = mutableListOf<Terminal>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalePointViewHolder =
            SalePointViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sale_point, parent, false))

        override fun onBindViewHolder(holder: SalePointViewHolder, position: Int) {
            holder.bindData(data[position])
            // Each bind replaces the row's listener, so a tap uses the terminal at the position of
            // the latest bind.
            holder.itemView.setOnClickListener {
                it.context.startActivity(Intent(it.context, OrderMessageActivity::class.java).putExtra("terminal", data[position]))
            }
        }

        override fun getItemCount() = data.size

        /**
         * Copies the terminals into the adapter's own list, so later changes to the caller's list
         * don't show; an empty list clears the rows.
         */
        fun updateData(pData: List<Terminal>) {
            data.clear()
            data.addAll(pData)
            notifyDataSetChanged()
        }
    }
}
