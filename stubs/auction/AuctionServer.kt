// Stand-in for the mediation's auction server: answers a signal posted for a unit with a bid made from both, and no bid for an empty signal.
package auction

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL

class AuctionServer(url: String) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", URL(url).port), 0)

    init {
        server.createContext(URL(url).path) { exchange ->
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
