/*
 * Declares the server's endpoints for Retrofit. Every call is a POST that sends its argument as
 * the request body, and terminalSearch is the only one without a body. Each returns an Observable
 * of RespBean; callers check its code against 200 before reading data. Calls typed RespBean<Any>
 * report their outcome only through that code.
 */
package cn.pelrarix.data

import cn.pelrarix.data.entity.AppOrder
import cn.pelrarix.data.entity.AppOrderSearch
import cn.pelrarix.data.entity.Exchange
import cn.pelrarix.data.entity.Feedback
import cn.pelrarix.data.entity.Operation
import cn.pelrarix.data.entity.Refund
import cn.pelrarix.data.entity.Terminal
import cn.pelrarix.data.entity.Ticket
import cn.pelrarix.data.entity.TicketSearch
import cn.pelrarix.data.entity.User
import cn.pelrarix.data.entity.UserVersion
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("user/login")
    fun login(@Body user: User): Observable<RespBean<UserVersion>>

    @POST("user/register")
    fun registerUser(@Body user: User): Observable<RespBean<UserVersion>>

    @POST("ticket/search")
    fun ticketSearch(@Body search: TicketSearch): Observable<RespBean<List<Ticket>>>

    @POST("ticket/exchange")
    fun exchangeCoupon(@Body exchange: Exchange): Observable<RespBean<Any>>

    @POST("feedback")
    fun feedback(@Body feedback: Feedback): Observable<RespBean<Any>>

    /**
     * Takes no body and answers the whole list of sale points, which MainActivity shows as given.
     */
    @POST("terminal/search")
    fun terminalSearch(): Observable<RespBean<List<Terminal>>>

    @POST("terminal/find")
    fun findTerminal(@Body terminal: Terminal): Observable<RespBean<Terminal>>

    @POST("order/create")
    fun createOrder(@Body order: AppOrder): Observable<RespBean<AppOrder>>

    @POST("order/search")
    fun orderSearch(@Body search: AppOrderSearch): Observable<RespBean<List<AppOrder>>>

    /**
     * Records the start of a wash for an order; AppOrder documents status 4 as the order once
     * washing has started.
     */
    @POST("operation/start")
    fun operationStart(@Body operation: Operation): Observable<RespBean<Any>>

    @POST("refund/apply")
    fun applyRefund(@Body refund: Refund): Observable<RespBean<Any>>
}
