// Stand-in for the car-wash app's API server (and WeChat's OAuth code exchange): a small in-memory HTTP server on 127.0.0.1 for tests.
package stubs.server

import cn.pelrarix.data.RespBean
import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.AppOrderSearch
import cn.pelrarix.data.entity.Exchange
import cn.pelrarix.data.entity.Feedback
import cn.pelrarix.data.entity.Operation
import cn.pelrarix.data.entity.Refund
import cn.pelrarix.data.entity.Sabis
import cn.pelrarix.data.entity.Terminal
import cn.pelrarix.data.entity.Ticket
import cn.pelrarix.data.entity.TicketSearch
import cn.pelrarix.data.entity.User
import cn.pelrarix.data.entity.UserVersion
import cn.pelrarix.data.entity.Version
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.concurrent.thread

/**
 * Every ApiService call is a POST of a JSON body answered with RespBean: {"code":200,"data":...} or {"code":<Code.kt code>}.
 * State lives in memory and is guarded by this object's lock; [reset] brings back the seed (no users, three exchange
 * codes, three terminals). The views ([users], [orders], ...) hand out copies: "the server's record" for tests.
 */
object ApiServer {
    /** The app's Gson date format (TpData); "aa" and "MMM" need English names. */
    private const val DATE_FORMAT = "MMM dd,yyyy KK:mm:ss aa"
    private const val VALID_DAYS = 30L

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { d, _, _ -> JsonPrimitive(dateFormat().format(d)) })
        // The app's own Gson has no Date serializer, so the dates it sends (e.g. a coupon's) come in Gson's default
        // format: those are dropped (null), as the server never uses a date from a request.
        .registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { j, _, _ -> dateFormat().parse(j.asString, ParsePosition(0)) })
        .create()

    private fun dateFormat() = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH) // not thread-safe: one per use

    /** A failure answered as {"code": code}. */
    private class Fail(val code: Int) : RuntimeException("code $code")

    private fun fail(code: Int): Nothing = throw Fail(code)

    /** A coupon held by a user; a used one no longer shows in ticket/search. */
    private class Coupon(val userId: Int, val ticket: Ticket, var used: Boolean = false)

    /** An exchange code: the coupon it gives (a template, without id or dates) and whether it was redeemed. */
    private class ExchangeCode(val template: Ticket, var used: Boolean = false)

    private var base: String? = null
    private val userList = mutableListOf<User>()
    private val couponList = mutableListOf<Coupon>()
    private val codes = mutableMapOf<String, ExchangeCode>()
    private val orderList = mutableListOf<AppOrder>()
    private val feedbackList = mutableListOf<Feedback>()
    private val terminals = mutableListOf<Terminal>()
    private var nextUserId = 1
    private var nextTicketId = 1
    private var nextOrderId = 1
    private var nextRefundId = 1

    /** The app's newest version, sent with every login/register answer. */
    @Volatile
    var version: Version = Version(3, "1.0.3")

    init {
        reset()
    }

    /** Starts the server once (later calls return the same base URL) and points the app at it through System properties. */
    @Synchronized
    fun start(): String {
        base?.let { return it }
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { handle(it) }
        // The dispatcher thread inherits daemon-ness from the thread that starts it: a daemon one never keeps the JVM alive.
        thread(isDaemon = true, name = "ApiServer-start") { server.start() }.join()
        val url = "http://127.0.0.1:${server.address.port}/"
        System.setProperty("pelrarix.api", url)
        System.setProperty("pelrarix.wechat", url)
        base = url
        return url
    }

    /** Back to the seed: no users, coupons, orders or feedback; fresh exchange codes and terminals; version 3. */
    @Synchronized
    fun reset() {
        userList.clear(); couponList.clear(); orderList.clear(); feedbackList.clear()
        nextUserId = 1; nextTicketId = 1; nextOrderId = 1; nextRefundId = 1
        version = Version(3, "1.0.3")
        codes.clear()
        codes["WASH2024"] = ExchangeCode(Ticket(type = 2, saleRate = "0.80"))
        codes["FREE10"] = ExchangeCode(Ticket(type = 3, finalAmount = "10.00"))
        codes["MINUS20"] = ExchangeCode(Ticket(type = 1, minAmount = "100.00", saleAmount = "20.00"))
        terminals.clear()
        terminals += Terminal(1, "自助洗车·国贸站", "北京市朝阳区建国门外大街1号", "39.9087,116.4605", null, true, listOf(
            Sabis("标准洗车", "泡沫预洗、高压冲洗、吹干", "30.00"),
            Sabis("精致洗车", "标准洗车加轮毂清洁、内饰吸尘", "50.00")))
        terminals += Terminal(2, "自助洗车·东单站", "北京市东城区东单北大街88号", "39.9042,116.4074", null, true, listOf(
            Sabis("标准洗车", "泡沫预洗、高压冲洗、吹干", "30.00")))
        terminals += Terminal(3, "自助洗车·中关村站", "北京市海淀区中关村大街27号", "39.9834,116.3162", null, false, listOf(
            Sabis("标准洗车", "泡沫预洗、高压冲洗、吹干", "30.00"),
            Sabis("打蜡养护", "标准洗车加全车打蜡", "80.00")))
    }

    val users: List<User> get() = synchronized(this) { userList.map { it.copy() } }
    val feedbacks: List<Feedback> get() = synchronized(this) { feedbackList.map { it.copy() } }
    val orders: List<AppOrder> get() = synchronized(this) { orderList.map { it.copy() } }

    /** The user's unused coupons, oldest first. */
    fun couponsOf(userId: Int): List<Ticket> = synchronized(this) {
        couponList.filter { it.userId == userId && !it.used }.map { it.ticket.copy() }
    }

    /** Seeds an account that logs in with phone + password (stored as the md5 hex the app sends). No welcome coupon. */
    fun addUser(phone: String, password: String): User = synchronized(this) {
        require(userList.none { it.phone == phone }) { "phone $phone is taken" }
        newUser(User(loginType = 1, phone = phone, pwd = md5(password))).copy()
    }

    // ---- the endpoints (called with the lock held) ----

    private val routes: Map<String, (String) -> Any?> = mapOf(
        "user/login" to { b -> login(parse(b)) },
        "user/register" to { b -> register(parse(b)) },
        "ticket/search" to { b -> couponsOf(requireUser(parse<TicketSearch>(b).userId).userID) },
        "ticket/exchange" to { b -> exchange(parse(b)) },
        "feedback" to { b -> feedback(parse(b)) },
        "terminal/search" to { _ -> terminals.map { it.copy() } },
        "terminal/find" to { b -> terminal(parse<Terminal>(b).terID).copy() },
        "order/create" to { b -> createOrder(parse(b)) },
        "order/search" to { b -> searchOrders(parse(b)) },
        "operation/start" to { b -> startOperation(parse(b)) },
        "refund/apply" to { b -> applyRefund(parse(b)) },
    )

    private fun login(u: User): UserVersion {
        var isNew = false
        val user = when (u.loginType) {
            0, 1 -> userList.find { !u.phone.isNullOrBlank() && it.phone == u.phone } ?: fail(4001)
            2 -> {
                if (u.wxId.isNullOrBlank()) fail(3003)
                userList.find { it.wxId == u.wxId } ?: newUser(User(loginType = 2, wxId = u.wxId, wxUnionId = u.wxUnionId))
                    .also { isNew = true; welcome(it) }
            }
            else -> fail(4005)
        }
        if (u.loginType == 1 && (u.pwd.isNullOrEmpty() || !u.pwd.equals(user.pwd, ignoreCase = true))) fail(4003)
        return UserVersion(user.copy(pwd = null), isNew, version.copy())
    }

    private fun register(u: User): UserVersion {
        if (u.phone.isNullOrBlank() || u.pwd.isNullOrBlank()) fail(3003)
        if (userList.any { it.phone == u.phone }) fail(4007)
        val user = newUser(User(loginType = 1, phone = u.phone, pwd = u.pwd))
        welcome(user)
        return UserVersion(user.copy(pwd = null), true, version.copy())
    }

    private fun exchange(e: Exchange): Ticket {
        val code = codes[e.exchangeCode?.trim()?.uppercase()] ?: fail(3004)
        if (code.used) fail(3005)
        requireUser(e.userId)
        code.used = true
        return issue(e.userId, code.template).copy()
    }

    private fun feedback(f: Feedback): Feedback {
        if (f.content.isNullOrBlank()) fail(3003)
        requireUser(f.userId)
        return Feedback(f.userId, f.content).also { feedbackList += it }.copy()
    }

    private fun createOrder(o: AppOrder): AppOrder {
        requireUser(o.userID)
        val ter = terminal(o.terminalID)
        val price = BigDecimal(ter.sabisArray!!.first().price)
        val ticketId = o.ticket?.ticketID ?: 0 // the app sends ticketID 0 (or no ticket) for "no coupon"
        val coupon = if (ticketId == 0) null
            else couponList.find { it.userId == o.userID && it.ticket.ticketID == ticketId && !it.used } ?: fail(3004)
        val t = coupon?.ticket
        val due = when (t?.type) {
            null -> price
            1 -> if (price >= BigDecimal(t.minAmount)) price - BigDecimal(t.saleAmount) else fail(3004)
            2 -> price * BigDecimal(t.saleRate)
            3 -> BigDecimal(t.finalAmount)
            else -> fail(3004)
        }.max(BigDecimal.ZERO)
        val amount = String.format(Locale.US, "%.2f", due)
        if (o.amount?.trim()?.toBigDecimalOrNull()?.compareTo(BigDecimal(amount)) != 0) fail(3007)
        coupon?.used = true
        val order = AppOrder(orderID = nextOrderId++, userID = o.userID, terminalID = ter.terID, ter = ter.copy(),
            sabisArray = ter.sabisArray, ticket = t?.copy(), amount = amount, status = 2, type = o.type, refundID = 0,
            createTime = Date())
        orderList += order
        return order.copy()
    }

    private fun searchOrders(s: AppOrderSearch): List<AppOrder> {
        requireUser(s.userId)
        return orderList.filter { it.userID == s.userId }.sortedByDescending { it.orderID }.map { it.copy() }
    }

    private fun startOperation(op: Operation): Operation {
        val order = orderList.find { it.orderID == op.orderID && it.userID == op.userID } ?: fail(2001)
        if (order.terminalID != op.terminalID) fail(3008)
        if (!terminal(order.terminalID).online) fail(2000)
        if (order.refundID != 0 || order.refund != null) fail(3009)
        if (order.status == 4) fail(5000)
        order.status = 4
        order.operation = Operation(op.userID, order.orderID, order.terminalID, Date())
        return order.operation!!.copy()
    }

    private fun applyRefund(r: Refund): Refund {
        val order = orderList.find { it.orderID == r.orderID } ?: fail(2001)
        if (order.refundID != 0 || order.refund != null) fail(3005)
        if (order.status == 4) fail(3007)
        order.refundID = nextRefundId++
        order.refund = Refund(order.orderID, order.amount, 1)
        return order.refund!!.copy()
    }

    // ---- helpers ----

    private fun requireUser(id: Int): User = userList.find { it.userID == id } ?: fail(4004)

    private fun terminal(id: Int): Terminal = terminals.find { it.terID == id } ?: fail(2001)

    private fun newUser(u: User): User = u.copy(userID = nextUserId++).also { userList += it }

    /** A new user's gift: 5.00 off at 30.00 or more (the price of a standard wash). */
    private fun welcome(u: User) = issue(u.userID, Ticket(type = 1, minAmount = "30.00", saleAmount = "5.00"))

    /** Gives the user a coupon like [template], with a fresh id, valid from now for [VALID_DAYS] days. */
    private fun issue(userId: Int, template: Ticket): Ticket {
        val now = Date()
        val ticket = template.copy(ticketID = nextTicketId++, createTime = now,
            validTime = Date(now.time + VALID_DAYS * 24 * 60 * 60 * 1000))
        couponList += Coupon(userId, ticket)
        return ticket
    }

    private inline fun <reified T : Any> parse(body: String): T =
        gson.fromJson(body, T::class.java) ?: T::class.java.getDeclaredConstructor().newInstance()

    private fun md5(s: String): String =
        MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it.toInt() and 0xff) }

    // ---- HTTP ----

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.removePrefix("/")
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val route = routes[path]
            when {
                ex.requestMethod == "GET" && path == "sns/oauth2/access_token" -> send(ex, 200, wechatToken(ex.requestURI.rawQuery))
                ex.requestMethod == "POST" && route != null -> send(ex, 200, answer(route, body))
                else -> send(ex, 404, null)
            }
        } catch (e: Exception) {
            System.err.println("ApiServer: ${ex.requestMethod} ${ex.requestURI} failed: $e")
            try { send(ex, 500, null) } catch (_: Exception) { } // headers may already be out
        } finally {
            ex.close()
        }
    }

    private fun answer(route: (String) -> Any?, body: String): String = synchronized(this) {
        try {
            gson.toJson(RespBean(200, route(body)))
        } catch (f: Fail) {
            gson.toJson(RespBean<Any>(f.code))
        }
    }

    /** WeChat's sns/oauth2/access_token: the same code always gives the same openid/unionid (md5 of the code, split). */
    private fun wechatToken(rawQuery: String?): String {
        val query = rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val code = query["code"]
        if (code.isNullOrBlank()) return gson.toJson(mapOf("errcode" to 40029, "errmsg" to "invalid code"))
        // WeChat accepts a code only once, but here the same code can be exchanged again.
        val hash = md5(code)
        // Only openid and unionid come back. WeChat's answer also carries access_token,
        // expires_in, refresh_token and scope. appid, secret and grant_type are never checked.
        return gson.toJson(linkedMapOf("openid" to "o" + hash.take(16), "unionid" to "u" + hash.substring(16)))
    }

    private fun send(ex: HttpExchange, status: Int, json: String?) {
        val bytes = json?.toByteArray(Charsets.UTF_8)
        if (bytes != null) ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1L)
        bytes?.let { ex.responseBody.write(it) }
    }
}
