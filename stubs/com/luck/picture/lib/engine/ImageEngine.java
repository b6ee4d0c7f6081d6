// Stand-in for com.luck.picture.lib.engine.ImageEngine (a library the build cannot fetch).
package com.luck.picture.lib.engine;

/**
 * The image loader a picker may draw thumbnails with. This stand-in hands the choice to the
 * system picker, which draws its own thumbnails, so the engine is only accepted.
 */
public interface ImageEngine {
}
