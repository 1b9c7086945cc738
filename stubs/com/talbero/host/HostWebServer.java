// Stand-in for the host platform's image server and billing receipt pages: a small web server on this machine
// (localhost) answering /images/ID for a "TruckVisitImage" row with that tvimgId and /billing/receipt/KEY for a "Payment".
package com.talbero.host;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.inventory.InventoryBizMetafield;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.log4j.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class HostWebServer {

	private static final Logger LOGGER = Logger.getLogger(HostWebServer.class);
	private static HttpServer _server;

	private int _port = 18080;

	public void setPort(int inPort) {
		_port = inPort;
	}

	/** Starts once a process; a port already taken means another run on this machine serves it. */
	public synchronized void start() throws IOException {
		synchronized (HostWebServer.class) {
			if (_server != null) {
				return;
			}
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), _port), 0);
				server.createContext("/images/", this::image);
				server.createContext("/billing/receipt/", this::receipt);
				server.setExecutor(null);
				server.start();
				_server = server;
			} catch (BindException e) {
				LOGGER.info("port " + _port + " is taken; the web server there answers instead");
			}
		}
	}

	private void image(HttpExchange inExchange) throws IOException {
		String id = inExchange.getRequestURI().getPath().substring("/images/".length());
		boolean known = HostStore.get().findFirstBy("TruckVisitImage", MetafieldIdFactory.valueOf("tvimgId"), id) != null;
		answer(inExchange, known ? 200 : 404, known ? "image " + id : "no image " + id);
	}

	private void receipt(HttpExchange inExchange) throws IOException {
		String key = inExchange.getRequestURI().getPath().substring("/billing/receipt/".length());
		com.talbero.framework.util.ValueObject payment = HostStore.get().find("Payment", key);
		answer(inExchange, payment == null ? 404 : 200, payment == null ? "no payment " + key
				: "receipt of payment " + key + ": " + payment.getFieldValue(InventoryBizMetafield.PAYMENT_AMOUNT)
				+ " authorized " + payment.getFieldValue(InventoryBizMetafield.CREDIT_CARD_AUTH_CODE));
	}

	private static void answer(HttpExchange inExchange, int inStatus, String inText) throws IOException {
		byte[] body = inText.getBytes(StandardCharsets.UTF_8);
		inExchange.sendResponseHeaders(inStatus, body.length);
		try (OutputStream out = inExchange.getResponseBody()) {
			out.write(body);
		}
	}
}
