/*
 * Stand-in for the weather web service that WeatherService calls (a server that can't be reached
 * from here). It answers the service's three requests for the cities of a plain-text data file
 * (cities.txt beside it, or one of the caller's), with dates, weekdays and times from the clock
 * when the request is served. A city that the file lacks gets the service's error reply. Tests
 * and the start run it in-process on a free loopback port and point the juhe.host setting at it.
 * See the README.
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public class WeatherServer {
	private static final String ERROR = "{\"resultcode\":\"202\",\"result\":[],\"error_code\":203902}";
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	/** city -> fields of its line, see cities.txt */
	private final Map<String, String[]> mCities = new HashMap<String, String[]>();
	private final HttpServer mServer;

	private WeatherServer(Path data) throws IOException {
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] fields = line.split("\\|");
				mCities.put(fields[0], fields);
			}
		}
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/weather/index", exchange -> reply(exchange, "cityname", this::index));
		mServer.createContext("/weather/forecast3h.php", exchange -> reply(exchange, "cityname", this::forecast3h));
		mServer.createContext("/environment/air/cityair", exchange -> reply(exchange, "city", this::air));
		mServer.start();
	}

	public static WeatherServer start(Path data) throws IOException {
		return new WeatherServer(data);
	}

	/** the value for the juhe.host setting, e.g. http://127.0.0.1:8731 */
	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private interface Answer {
		String answer(String[] city, LocalDateTime now);
	}

	private void reply(HttpExchange exchange, String key, Answer answer) throws IOException {
		String city = null;
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals(key) && kv.length == 2) {
				city = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
			}
		}
		String[] fields = city == null ? null : mCities.get(city);
		byte[] body = (fields == null ? ERROR : answer.answer(fields, LocalDateTime.now()))
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String ok(String result) {
		return "{\"resultcode\":\"200\",\"result\":" + result + ",\"error_code\":0}";
	}

	private static String week(LocalDateTime time) {
		return WEEK[time.getDayOfWeek().getValue() - 1];
	}

	/** today's weather and the days from today on */
	private String index(String[] c, LocalDateTime now) {
		String[] days = c[11].split(",");
		StringBuilder future = new StringBuilder();
		for (int i = 0; i < days.length; i++) {
			String[] day = days[i].split(" ");
			LocalDateTime date = now.plusDays(i);
			future.append(i == 0 ? "" : ",").append(String.format(
					"{\"temperature\":\"%s\",\"weather_id\":{\"fa\":\"%s\"},\"week\":\"%s\",\"date\":\"%s\"}",
					day[1], day[0], week(date), date.format(DateTimeFormatter.BASIC_ISO_DATE)));
		}
		return ok(String.format("{\"sk\":{\"temp\":\"%s\",\"wind_direction\":\"%s\",\"wind_strength\":\"%s\","
				+ "\"humidity\":\"%s\",\"time\":\"%s\"},\"today\":{\"city\":\"%s\",\"weather\":\"%s\","
				+ "\"weather_id\":{\"fa\":\"%s\"},\"temperature\":\"%s\",\"week\":\"%s\","
				+ "\"uv_index\":\"%s\",\"dressing_index\":\"%s\"},\"future\":[%s]}",
				c[3], c[4], c[5], c[6], now.format(DateTimeFormatter.ofPattern("HH:mm")), c[0], c[1],
				c[2], days[0].split(" ")[1], week(now), c[7], c[8], future));
	}

	/** 3-hour slots starting at 2, 5, 8 ... 23 o'clock, from the slot under way now */
	private String forecast3h(String[] c, LocalDateTime now) {
		LocalDateTime slot = now.withMinute(0).withSecond(0).withNano(0).minusHours((now.getHour() + 1) % 3);
		StringBuilder result = new StringBuilder("[");
		String[] slots = c[12].split(",");
		for (int i = 0; i < slots.length; i++, slot = slot.plusHours(3)) {
			String[] s = slots[i].split(" ");
			result.append(i == 0 ? "" : ",").append(String.format(
					"{\"weatherid\":\"%s\",\"temp1\":\"%s\",\"sfdate\":\"%s\"}",
					s[0], s[1], slot.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))));
		}
		return ok(result.append("]").toString());
	}

	private String air(String[] c, LocalDateTime now) {
		return ok(String.format("[{\"citynow\":{\"AQI\":\"%s\",\"quality\":\"%s\"}}]", c[9], c[10]));
	}
}
