// Stand-in for the market server behind com.solvenix.market.myApi.MyApi (myApi v1): six POST endpoints over an in-memory store.
package com.solvenix.dogefut.stubserver;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/** Start it, then point the client at it: System.setProperty("market.root.url", MarketServer.start()). */
public final class MarketServer {

    private static final String PATH = "/_ah/api/myApi/v1/";
    private static final int MAX_LISTINGS_PER_UID = 10;
    private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();

    private static HttpServer server;
    private static int port;
    private static final Map<String, Listing> listings = new LinkedHashMap<>(); // by itemGuid

    private static final class Listing {
        String uid, buyerUid;
        int itemId, price;
        DateTime insertDate, buyDate;
    }

    private MarketServer() {
    }

    /** Starts the server on a free port of 127.0.0.1 (the last one again after a stop, if free) and returns its root URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            InetAddress host = InetAddress.getLoopbackAddress();
            try {
                server = HttpServer.create(new InetSocketAddress(host, port), 0);
            } catch (BindException e) {
                server = HttpServer.create(new InetSocketAddress(host, 0), 0);
            }
            server.createContext(PATH, MarketServer::handle);
            server.start();
            port = server.getAddress().getPort();
        }
        return "http://127.0.0.1:" + port + "/_ah/api/";
    }

    /** Stops the server and forgets every listing. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        listings.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 0 && "gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        GenericJson request = body.length == 0 ? new GenericJson()
                : JSON.fromInputStream(new ByteArrayInputStream(body), GenericJson.class);
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/", 2);
        GenericJson reply;
        synchronized (MarketServer.class) {
            reply = answer(path[0], path.length > 1 ? path[1] : null, request);
        }
        byte[] out = reply == null ? new byte[0] : JSON.toByteArray(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private static GenericJson answer(String method, String pathParam, GenericJson request) {
        String uid = (String) request.get("uid");
        String guid = (String) request.get("itemGuid");
        Listing listing = guid == null ? null : listings.get(guid);
        boolean own = listing != null && listing.uid.equals(uid);
        switch (method) {
            case "putOnSaleCard": // 0 listed, 1 already listed, 2 too many listings
                if (listing != null) {
                    return result(1);
                }
                if (listingsOf(uid).size() >= MAX_LISTINGS_PER_UID) {
                    return result(2);
                }
                listing = new Listing();
                listing.uid = uid;
                listing.itemId = number(request, "itemId");
                listing.price = number(request, "price");
                listing.insertDate = new DateTime(System.currentTimeMillis());
                listings.put(guid, listing);
                return result(0);
            case "takeFromSale": // 0 removed, 1 already sold (unless forced), 2 not found
                if (!own) {
                    return result(2);
                }
                if (listing.buyDate != null && !Boolean.TRUE.equals(request.get("forceRemove"))) {
                    return result(1);
                }
                listings.remove(guid);
                return result(0);
            case "findBestPrice": { // the cheapest unsold offer, 0 for none
                Listing cheapest = cheapest(Integer.parseInt(pathParam));
                return new GenericJson().set("price", cheapest == null ? 0 : cheapest.price);
            }
            case "buyItem": { // 0 bought, 1 outbid (bestPrice), 2 no offers
                Listing cheapest = cheapest(number(request, "itemId"));
                if (cheapest == null) {
                    return result(2).set("bestPrice", 0);
                }
                if (number(request, "price") < cheapest.price) {
                    return result(1).set("bestPrice", cheapest.price);
                }
                cheapest.buyDate = new DateTime(System.currentTimeMillis());
                cheapest.buyerUid = uid;
                return result(0).set("transactionPrice", cheapest.price).set("bestPrice", cheapest.price);
            }
            case "findPlayerItems": { // like the real service, an empty list is left out
                GenericJson reply = new GenericJson();
                List<GenericJson> items = new ArrayList<>();
                for (Map.Entry<String, Listing> e : listingsOf(pathParam).entrySet()) {
                    Listing l = e.getValue();
                    GenericJson item = new GenericJson().set("itemGuid", e.getKey()).set("itemId", l.itemId)
                            .set("price", l.price).set("insertDate", l.insertDate);
                    if (l.buyDate != null) {
                        item.set("buyDate", l.buyDate).set("buyerUid", l.buyerUid);
                    }
                    items.add(item);
                }
                return items.isEmpty() ? reply : reply.set("items", items);
            }
            case "finalizeSell": // 0 paid and removed, 1 not found, 2 not sold yet
                if (!own) {
                    return result(1);
                }
                if (listing.buyDate == null) {
                    return result(2);
                }
                listings.remove(guid);
                return result(0).set("price", listing.price);
            default:
                return null;
        }
    }

    private static Map<String, Listing> listingsOf(String uid) {
        Map<String, Listing> own = new LinkedHashMap<>();
        for (Map.Entry<String, Listing> e : listings.entrySet()) {
            if (e.getValue().uid.equals(uid)) {
                own.put(e.getKey(), e.getValue());
            }
        }
        return own;
    }

    private static Listing cheapest(int itemId) {
        Listing best = null;
        for (Listing l : listings.values()) {
            if (l.itemId == itemId && l.buyDate == null && (best == null || l.price < best.price)) {
                best = l;
            }
        }
        return best;
    }

    private static GenericJson result(int code) {
        return new GenericJson().set("result", code);
    }

    private static int number(GenericJson request, String key) {
        return ((Number) request.get(key)).intValue();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
