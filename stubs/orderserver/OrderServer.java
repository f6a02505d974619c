package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the payment provider's order server, on 127.0.0.1: it takes an order JSON and answers
 * in the shape the SDK reads, its channel (pay_channel_type) and pay_info taken from the order; an order
 * that lacks them gets result_code 4001, and a body that is no JSON gets HTTP 400.
 */
public class OrderServer {
    private final HttpServer server;

    public OrderServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * @return the order endpoint, for PayClient.environment
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/payment/api/order";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JSONObject order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject data = new JSONObject();
            if (order.has("pay_channel_type") && order.has("pay_info")) {
                data.put("result_code", "0000").put("result_msg", "OK");
                data.put("pay_channel_type", order.getString("pay_channel_type"));
                data.put("pay_info", order.getString("pay_info"));
            } else {
                data.put("result_code", "4001").put("result_msg", "pay_channel_type and pay_info are required");
            }
            answer = new JSONObject().put("is_success", data.getString("result_code").equals("0000") ? "T" : "F")
                    .put("data", data).toString();
        } catch (JSONException e) {
            status = 400;
            answer = "order is no JSON";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
