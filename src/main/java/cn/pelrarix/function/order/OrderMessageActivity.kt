/*
 * Shows a terminal's detail page and leads into paying for it. The terminal passed in the intent
 * fills the name and address at once. A request by its terID then replaces mTerminal with the
 * server copy and fills the project fields from that copy's first sabis entry. The map dialog and
 * the start button read mTerminal at click time, so they use the fetched copy once the response
 * has arrived.
 */
package cn.pelrarix.function.order

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.pelrarix.R
import cn.pelrarix.data.Code
import cn.pelrarix.data.TpData
import cn.pelrarix.data.entity.Terminal

import unnamed.SelectMapDialog
import unnamed.rxCompose

class OrderMessageActivity : AppCompatActivity() {
    private lateinit var mTerminal: Terminal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_message)
        // The intent must carry a "terminal" extra, because every later step reads mTerminal.
        mTerminal = intent.getParcelableExtra("terminal")
        findViewById<ConstraintLayout>(R.id.layoutLocation).setOnClickListener { _ ->
            SelectMapDialog.instance(mTerminal)
                    .show(this.supportFragmentManager, "mapDialog")
        }
        // Only terID is sent, and a successful response overwrites mTerminal for all later clicks.
        TpData.INSTANCE.api()
                .findTerminal(Terminal(terID = mTerminal.terID))
                .compose(rxCompose(this))
                .subscribe({
                    if (it.code == 200 && it.data != null) {
                        mTerminal = it.data!!
                        // Only the first sabis entry is shown; if the list is null or empty, the
                        // project views keep their layout defaults.
                        if (mTerminal.sabisArray != null && mTerminal.sabisArray!!.isNotEmpty()) {
                            val sabis = mTerminal.sabisArray!!.first()
                            findViewById<TextView>(R.id.tvProjectName).text = sabis.title
                            findViewById<TextView>(R.id.tvProjectDesc).text = sabis.intros
                            findViewById<TextView>(R.id.tvMoney).text = sabis.price
                        }
                    } else {
                        Toast.makeText(this@OrderMessageActivity, Code.getExceptionMsg(it.code), Toast.LENGTH_SHORT).show()
                    }
                }, {
                    Log.e("error", it.message, it)
                })
        // These views keep the intent copy's values, because the response handler never rewrites
        // them.
        findViewById<TextView>(R.id.tvName).text = mTerminal.name
        findViewById<TextView>(R.id.tvLocation).text = mTerminal.address
        findViewById<ImageView>(R.id.icBack).setOnClickListener { onBackPressed() }
        // Passes whichever terminal mTerminal holds at the moment of the click.
        findViewById<Button>(R.id.btnStartWash).setOnClickListener { _ ->
            startActivity(Intent(this@OrderMessageActivity, OrderPayActivity::class.java)
                    .apply { putExtra("terminal", mTerminal) })
        }
    }
}
