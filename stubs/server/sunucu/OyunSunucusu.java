// Stand-in for the game's server (stubs/, see README): answers on 127.0.0.1:80 under
// /oyunlar/bilgiyarismasi/ for every name in stubs/hosts. Content files come from stubs/data; the
// scripts that only report keep the posted form; the score scripts keep their scores in memory.
package sunucu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OyunSunucusu {
	static final String KOK = "/oyunlar/bilgiyarismasi/";
	static final String RESIM = "http://www.quizworks.example" + KOK + "images/profil.png";
	public static final File VERI = new File("stubs/data");

	private static HttpServer sunucu;
	/** The forms posted to each script, in the order they arrived. */
	private static final Map<String, List<Map<String, String>>> gelenler = new HashMap<String, List<Map<String, String>>>();
	/** Every score sent to puaneklev2.php. */
	private static final List<Skor> skorlar = new ArrayList<Skor>();
	/** The best score of each Facebook user, by category and user id. */
	private static final Map<String, Map<String, Skor>> facebookSkorlari = new HashMap<String, Map<String, Skor>>();

	static class Skor {
		int Id;
		String Isim;
		int Puan;
		String Kategori;
		LocalDateTime Zaman = LocalDateTime.now();
	}

	public static synchronized void Baslat() throws IOException {
		Temizle();
		sunucu = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		sunucu.createContext(KOK, OyunSunucusu::Cevapla);
		sunucu.setExecutor(Executors.newCachedThreadPool());
		sunucu.start();
	}

	public static synchronized void Durdur() {
		sunucu.stop(0);
	}

	/** Forgets what arrived and every score. */
	public static synchronized void Temizle() {
		gelenler.clear();
		skorlar.clear();
		facebookSkorlari.clear();
	}

	/** The forms posted to a script such as "userquestion.php". */
	public static synchronized List<Map<String, String>> Gelen(String betik) {
		List<Map<String, String>> liste = gelenler.get(betik);
		return liste == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(liste);
	}

	static void Cevapla(HttpExchange istek) throws IOException {
		String ad = istek.getRequestURI().getPath().substring(KOK.length());
		Map<String, String> form = Form(istek);
		String cevap;
		try {
			cevap = Betik(ad, istek.getRequestMethod(), form);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		File dosya = new File(VERI, ad);
		byte[] govde;
		if (cevap != null)
			govde = cevap.getBytes(StandardCharsets.UTF_8);
		else if (dosya.isFile())
			govde = Files.readAllBytes(dosya.toPath());
		else if (ad.endsWith(".php"))
			govde = new byte[0];
		else {
			istek.sendResponseHeaders(404, -1);
			istek.close();
			return;
		}
		istek.getResponseHeaders().set("Content-Type", ad.endsWith(".png") ? "image/png" : "text/xml; charset=utf-8");
		istek.sendResponseHeaders(200, govde.length == 0 ? -1 : govde.length);
		if (govde.length > 0) {
			OutputStream cikis = istek.getResponseBody();
			cikis.write(govde);
		}
		istek.close();
	}

	/** Keeps a posted form; answers for the score scripts, null for the rest. */
	static synchronized String Betik(String ad, String yontem, Map<String, String> form) throws JSONException {
		if (yontem.equals("POST")) {
			if (!gelenler.containsKey(ad))
				gelenler.put(ad, new ArrayList<Map<String, String>>());
			gelenler.get(ad).add(form);
		}
		return ad.equals("puaneklev2.php") ? SkorEkle(form)
				: ad.equals("scorersDailyv2_1.php") ? EnIyiler(form, LocalDate.now())
				: ad.equals("scorersWeeklyv2_1.php") ? EnIyiler(form, LocalDate.now().minusDays(6))
				: ad.equals("puaneklev3.php") ? FacebookSkorEkle(form)
				: null;
	}

	/** A posted form; without a charset it is ISO-8859-1, HttpClient's default. */
	static Map<String, String> Form(HttpExchange istek) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		String tur = istek.getRequestHeaders().getFirst("Content-Type");
		String kodlama = tur != null && tur.contains("charset=") ? tur.substring(tur.indexOf("charset=") + 8).trim() : "ISO-8859-1";
		String govde = new String(istek.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII);
		for (String cift : govde.split("&")) {
			if (cift.isEmpty())
				continue;
			int esit = cift.indexOf('=');
			form.put(URLDecoder.decode(esit < 0 ? cift : cift.substring(0, esit), kodlama),
					esit < 0 ? "" : URLDecoder.decode(cift.substring(esit + 1), kodlama));
		}
		return form;
	}

	/** Stores the score; answers its id when it is among the day's top ten of its category, else "0". */
	static String SkorEkle(Map<String, String> form) {
		Skor skor = new Skor();
		skor.Id = skorlar.size() + 1;
		skor.Isim = form.get("username");
		skor.Kategori = form.get("kategori");
		skor.Puan = Integer.parseInt(form.get("puan"));
		skorlar.add(skor);
		return IlkOn(skor.Kategori, LocalDate.now()).contains(skor) ? Integer.toString(skor.Id) : "0";
	}

	static List<Skor> IlkOn(String kategori, LocalDate baslangic) {
		List<Skor> liste = new ArrayList<Skor>();
		for (Skor skor : skorlar)
			if (skor.Kategori.equals(kategori) && !skor.Zaman.toLocalDate().isBefore(baslangic))
				liste.add(skor);
		Collections.sort(liste, Comparator.comparingInt((Skor skor) -> -skor.Puan).thenComparingInt(skor -> skor.Id));
		return liste.subList(0, Math.min(10, liste.size()));
	}

	/** The top ten of the category since the given day, the asking user's rows marked. */
	static String EnIyiler(Map<String, String> form, LocalDate baslangic) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><scorers>");
		int sira = 1;
		for (Skor skor : IlkOn(form.get("kategori"), baslangic))
			xml.append("<scorer order=\"").append(sira++).append("\" name=\"").append(Xml(skor.Isim))
				.append("\" score=\"").append(skor.Puan).append("\" userscore=\"")
				.append(skor.Isim.equals(form.get("username")) ? "1" : "0").append("\"/>");
		return xml.append("</scorers>").toString();
	}

	/** Keeps the user's best score; answers the user's and the friends' best scores, highest first. */
	static String FacebookSkorEkle(Map<String, String> form) throws JSONException {
		String kategori = form.get("kategori");
		if (!facebookSkorlari.containsKey(kategori))
			facebookSkorlari.put(kategori, new HashMap<String, Skor>());
		Map<String, Skor> enIyiler = facebookSkorlari.get(kategori);
		Skor skor = new Skor();
		skor.Isim = form.get("username");
		skor.Puan = Integer.parseInt(form.get("puan"));
		Skor eski = enIyiler.get(form.get("userid"));
		if (eski == null || eski.Puan < skor.Puan)
			enIyiler.put(form.get("userid"), skor);

		List<String> kimler = new ArrayList<String>();
		kimler.add(form.get("userid"));
		JSONArray arkadaslar = new JSONObject(form.get("friends")).getJSONArray("data");
		for (int i = 0; i < arkadaslar.length(); i++)
			if (enIyiler.containsKey(arkadaslar.getJSONObject(i).getString("id")))
				kimler.add(arkadaslar.getJSONObject(i).getString("id"));
		Collections.sort(kimler, Comparator.comparingInt(id -> -enIyiler.get(id).Puan));

		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><friends>");
		for (String id : kimler)
			xml.append("<friend id=\"").append(Xml(id)).append("\" name=\"").append(Xml(enIyiler.get(id).Isim))
				.append("\" picture=\"").append(RESIM).append("\" score=\"").append(enIyiler.get(id).Puan).append("\"/>");
		return xml.append("</friends>").toString();
	}

	static String Xml(String metin) {
		return metin.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
