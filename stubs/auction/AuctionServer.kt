// Stand-in for the auction server at the URL of the settings of a casId: bids for a unit from a posted signal.
package auction

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.*

class AuctionServer(casId: String) {
    private val url = URL(JSONObject(javaClass.classLoader!!.getResource("mediation_$casId.json")!!.readText()).getString("auction"))
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", url.port), 0)

    init {
        server.createContext(url.path) { exchange ->
            val signal = exchange.requestBody.use { it.reader().readText() }
            val bid = "${exchange.requestURI.query.orEmpty().substringAfter("unit=")}:$signal".toByteArray()
            if (signal.isEmpty()) exchange.sendResponseHeaders(204, -1) else {
                exchange.sendResponseHeaders(200, bid.size.toLong())
                exchange.responseBody.write(bid)
            }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
