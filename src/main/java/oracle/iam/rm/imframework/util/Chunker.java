/*
 * Splits a long array into consecutive sub-arrays of chunkSize elements, the last holding any
 * remainder. chunk copies each batch, and nextBatch sizes it, returning 0 once nothing remains,
 * which ends the loop; null or empty input gives an empty list.
 */
package oracle.iam.rm.imframework.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Chunker is used to split a long[] up into batches.
 *
 */

public class Chunker {

	public static final String CHUNK_SIZE_LESS_THAN_ONE = "Chunksize must be greater than zero.";

	public static List chunk(long[] data, int chunkSize) {
		if (chunkSize < 1) {
			throw new RuntimeException(CHUNK_SIZE_LESS_THAN_ONE);
		}
		if (data == null) {
			return new ArrayList();
		}

		List chunks = new ArrayList();
		int dataIndex = 0;
		int dataNum = data.length;
		int nextChunk = 0;
		while ((nextChunk = nextBatch(dataNum, chunkSize)) > 0) {
			dataNum -= nextChunk;
			long[] nextLongs = new long[nextChunk];
			for (int i = 0; i < nextChunk; i++) {
				nextLongs[i] = data[dataIndex + i];
			}
			dataIndex += nextChunk;
			chunks.add(nextLongs);
		}
		return chunks;
	}

	private static int nextBatch(int remaining, int chunkSize) {
		// Below chunkSize the modulo just equals remaining, e.g. 5 elements in chunks of 2 give
		// batches of 2, 2 and 1, then 0.
		return (remaining >= chunkSize) ? chunkSize : (remaining % chunkSize);
	}

}
