// Stand-in for ExoPlayer 2: the container parsers a file source would use; the stand-in parses
// nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
