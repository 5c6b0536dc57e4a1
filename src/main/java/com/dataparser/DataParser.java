/*
 * Fetches the payload over HTTP and turns it, with Jackson, into maps of model objects keyed by
 * id. A caller opens the stream, parses it once with getJsonRootNode, and passes that root to each
 * getJSON...Hash method. It then passes the root to buildTagMap with the tag and photo maps from
 * the same root, which links the two. Unknown JSON fields are ignored, so payload fields that have
 * no model field cause no error.
 */
package com.dataparser;

import android.util.SparseArray;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.models.Author;
import com.models.Category;
import com.models.Photo;
import com.models.Restaurant;
import com.models.Tag;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the data payload: an object with the arrays "categories", "restaurants", "tags",
 * "photos", "authors" and "tag_map".
 */
public class DataParser {

	private final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public InputStream retrieveStream(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("GET");
		// The caller owns the returned stream and has to close it. An HTTP error status makes
		// getInputStream throw an IOException.
		return conn.getInputStream();
	}

	public JsonNode getJsonRootNode(InputStream is) throws IOException {
		return mapper.readTree(is);
	}

	public SparseArray<Category> getJSONCategoryHash(JsonNode node) throws IOException {
		return getHash(node, "categories", "cid", Category.class);
	}

	public SparseArray<Restaurant> getJSONRestaurantHash(JsonNode node) throws IOException {
		return getHash(node, "restaurants", "restaurant_id", Restaurant.class);
	}

	public SparseArray<Tag> getJSONTagHash(JsonNode node) throws IOException {
		return getHash(node, "tags", "tag_id", Tag.class);
	}

	public SparseArray<Photo> getJSONPhotoHash(JsonNode node) throws IOException {
		return getHash(node, "photos", "photo_id", Photo.class);
	}

	public SparseArray<Author> getJSONAuthorHash(JsonNode node) throws IOException {
		return getHash(node, "authors", "uid", Author.class);
	}

	/**
	 * The objects of the named array, keyed by their field idField.
	 */
	private <T> SparseArray<T> getHash(JsonNode node, String array, String idField, Class<T> type) throws IOException {
		SparseArray<T> map = new SparseArray<T>();
		// A missing array yields a missing node, which iterates as empty, so the map comes back
		// empty instead of failing.
		for (JsonNode n : node.path(array)) {
			// A missing or non-numeric id becomes 0 through asInt. A repeated id replaces the
			// earlier object: two objects with "cid": 3 leave only the second under key 3.
			map.put(n.path(idField).asInt(), mapper.treeToValue(n, type));
		}
		return map;
	}

	/**
	 * Links each "tag_map" pair: the photo gets its tag, and the tag lists the photo.
	 */
	public void buildTagMap(JsonNode node, SparseArray<Tag> tags, SparseArray<Photo> photos) {
		for (JsonNode n : node.path("tag_map")) {
			// Pairs that name an unknown tag or photo are skipped. tag.photos has to be non-null
			// after deserialization.
			Tag tag = tags.get(n.path("tag_id").asInt());
			Photo photo = photos.get(n.path("photo_id").asInt());
			if (tag != null && photo != null) {
				photo.tag = tag;
				// A photo holds only one tag, so a photo named in several pairs keeps the last
				// tag, while every one of those tags lists it.
				tag.photos.add(photo);
			}
		}
	}
}
