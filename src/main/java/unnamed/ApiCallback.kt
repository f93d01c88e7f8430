/*
 * Callback for a Retrofit call, with one method for a response and one for a failure.
 */
package unnamed

import retrofit2.Call
import retrofit2.Response

interface ApiCallback<T> {
    fun onResponse(call: Call<T>, response: Response<T>)

    fun onFailure(call: Call<T>, t: Throwable)
}
