/*
 * 优惠券服务器的替身（stand-in），不是真正的服务器。
 * 运行：java stubs/CouponServer.java PORT DATAFILE
 * 每次请求 ?cate=M（或 K）都重新读数据文件，返回该品牌的优惠券 JSON 数组；
 * 数据文件每行一张优惠券：品牌字母、空格、优惠券的 JSON 对象。
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

public class CouponServer {

	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String cate = query == null ? "" : query.replaceAll("^(.*&)?cate=([^&]*).*$", "$2");
			StringJoiner body = new StringJoiner(",", "[", "]");
			for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
				if (line.startsWith(cate + " ")) body.add(line.substring(cate.length() + 1));
			}
			byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("coupon stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}
}
