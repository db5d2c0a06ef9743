/*
 * Adds nothing to androidx FileProvider; it exists only as a distinct class that can be declared
 * as its own provider.
 */
package com.dalsara.esender.base;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
