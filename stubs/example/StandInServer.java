// Stand-in for the stats server and the SDK selector: it prints the params of each report, and answers
// the selector with the SDK that the table given at start names for the posted operator, "" for another.
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer implements HttpHandler {
	private final Map<String, String> mSdkByOperator = new HashMap<String, String>();
	private final List<String> mPrinted = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer mServer;

	public StandInServer(int port, String... table) throws IOException {
		for (String row : table) {
			String[] operatorAndSdk = row.split("=", 2);
			mSdkByOperator.put(operatorAndSdk[0], operatorAndSdk[1]);
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public List<String> getPrinted() {
		return mPrinted;
	}

	public void stop() {
		mServer.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameAndValue = pair.split("=", 2);
			form.put(nameAndValue[0], nameAndValue.length < 2 ? ""
					: URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
		}
		String answer = "";
		if (exchange.getRequestURI().getPath().endsWith("/sdk-selector/receive-data")) {
			String sdk = mSdkByOperator.get(form.get("operator"));
			answer = sdk == null ? "" : sdk;
			print("selector: operator " + form.get("operator") + " -> \"" + answer + "\"");
		} else {
			print("report: " + form.get("params"));
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private void print(String line) {
		mPrinted.add(line);
		System.out.println(line);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = new StandInServer(Integer.parseInt(args[0]),
				Arrays.copyOfRange(args, 1, args.length));
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
	}
}
