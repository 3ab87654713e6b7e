/*
 * Declares the wallet calls as a Retrofit interface: balance, paged transactions and per-currency
 * deposit info are read with GET, while deposits and withdrawals are created from request bodies
 * and come back as TransactionDto; screenshot upload and cancel address a transaction by integer
 * txId in the path.
 */
package com.valnevia.data.remote.api

import com.valnevia.data.remote.dto.ApiResponse
import com.valnevia.data.remote.dto.DepositInfoDto
import com.valnevia.data.remote.dto.DepositRequest
import com.valnevia.data.remote.dto.TransactionDto
import com.valnevia.data.remote.dto.WalletBalanceDto
import com.valnevia.data.remote.dto.WithdrawalRequest
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ValneViaWalletApi {
    @GET("api/v1/valnevia/wallet/balance")
    suspend fun getBalance(): ApiResponse<WalletBalanceDto>

    /**
     * Paging matches notifications: skip and limit default to 0 and 50.
     */
    @GET("api/v1/valnevia/wallet/transactions")
    suspend fun getTransactions(
        @Query("skip") skip: Int = 0,
        @Query("limit") limit: Int = 50,
    ): ApiResponse<List<TransactionDto>>

    /**
     * currency is required and sent as a query parameter, e.g. currency=USDT gives
     * deposit-info?currency=USDT.
     */
    @GET("api/v1/valnevia/wallet/deposit-info")
    suspend fun getDepositInfo(@Query("currency") currency: String): ApiResponse<DepositInfoDto>

    @POST("api/v1/valnevia/deposits")
    suspend fun createDeposit(@Body body: DepositRequest): ApiResponse<TransactionDto>

    /**
     * As with investments, the caller supplies the complete MultipartBody.Part.
     */
    @Multipart
    @POST("api/v1/valnevia/deposits/{txId}/screenshot")
    suspend fun uploadDepositScreenshot(
        @Path("txId") txId: Int,
        @Part file: MultipartBody.Part,
    ): ApiResponse<Map<String, Any?>>

    @POST("api/v1/valnevia/withdrawals")
    suspend fun createWithdrawal(@Body body: WithdrawalRequest): ApiResponse<TransactionDto>

    @POST("api/v1/valnevia/withdrawals/{txId}/cancel")
    suspend fun cancelWithdrawal(@Path("txId") txId: Int): ApiResponse<TransactionDto>
}
