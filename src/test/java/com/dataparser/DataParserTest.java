/*
 * Checks DataParser on small JSON payloads. Each getJSON…Hash call turns one top-level array of
 * the root node into a SparseArray keyed by that model's id. buildTagMap then links the parsed
 * tags and photos to each other. The same root node is passed to several calls in turn.
 */
package com.dataparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.util.SparseArray;

import com.fasterxml.jackson.databind.JsonNode;
import com.models.Photo;
import com.models.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {
	private final DataParser parser = new DataParser();

	private JsonNode parse(String json) throws Exception {
		// Single quotes are swapped for double quotes so the payloads can be written inside Java
		// strings without escaping. As a result, no test value may itself contain a quote.
		return parser.getJsonRootNode(new ByteArrayInputStream(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void mapsAreKeyedByEachModelsIdAndIgnoreUnknownFields() throws Exception {
		// The first restaurant has a field the model has no member for. The ids arrive out of
		// order, 9 then 2, so the lookups by id below show the map is keyed by id, not by
		// position.
		JsonNode node = parse("{'categories':[{'cid':4,'category':'c'}],"
				+ "'restaurants':[{'restaurant_id':9,'name':'r9','featured':'1','extra':true},{'restaurant_id':2,'name':'r2'}],"
				+ "'tags':[{'tag_id':5,'tag_name':'t'}],'photos':[{'photo_id':6,'restaurant_id':9}],"
				+ "'authors':[{'uid':7,'name':'a'}]}");
		assertEquals("c", parser.getJSONCategoryHash(node).get(4).category);
		SparseArray<com.models.Restaurant> restaurants = parser.getJSONRestaurantHash(node);
		assertEquals(2, restaurants.size());
		assertEquals("r9", restaurants.get(9).name);
		assertEquals("r2", restaurants.get(2).name);
		assertEquals("t", parser.getJSONTagHash(node).get(5).tag_name);
		assertEquals(9, parser.getJSONPhotoHash(node).get(6).restaurant_id);
		assertEquals("a", parser.getJSONAuthorHash(node).get(7).name);
		// A root with no authors array gives an empty map.
		assertEquals(0, parser.getJSONAuthorHash(parse("{}")).size());
	}

	@Test
	public void tagMapPutsPhotosUnderTagsAndSkipsUnknownIds() throws Exception {
		// Tag 2 points only at photo 99, which was never parsed, and tag 8 does not exist, so both
		// of these links must be dropped.
		JsonNode node = parse("{'tags':[{'tag_id':1},{'tag_id':2}],'photos':[{'photo_id':10},{'photo_id':11}],"
				+ "'tag_map':[{'tag_id':1,'photo_id':10},{'tag_id':1,'photo_id':11},{'tag_id':2,'photo_id':99},{'tag_id':8,'photo_id':11}]}");
		SparseArray<Tag> tags = parser.getJSONTagHash(node);
		SparseArray<Photo> photos = parser.getJSONPhotoHash(node);
		parser.buildTagMap(node, tags, photos);

		// Photos are appended to a tag in tag_map order, photo 10 before 11. The list holds the
		// same instances as the photo map, as assertSame shows.
		assertEquals(2, tags.get(1).photos.size());
		assertSame(photos.get(10), tags.get(1).photos.get(0));
		// Photo 11 is also listed under the unknown tag 8, which must not replace its link back to
		// tag 1.
		assertSame(tags.get(1), photos.get(11).tag);
		assertEquals(0, tags.get(2).photos.size());
	}
}
