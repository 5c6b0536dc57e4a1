package com.config;

public class Config {
	// Where the data payload (one line of JSON) is fetched from: the data server on this machine.
	// The start and the tests point it at the port their server listens on.
	public static String DATA_JSON_URL = "http://localhost:8080/data.json";

	/**
	 * A compile-time constant, fixed into the code that reads it.
	 */
	public static final boolean WILL_USE_JSON_FORMAT = true;
}
