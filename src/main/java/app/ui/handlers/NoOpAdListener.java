/*
 * A single shared instance that implements b_2 and adds no members.
 */
package app.ui.handlers;

import c.d.b.c.a.c0.b_2;

public final class NoOpAdListener
implements b_2 {
	public static final NoOpAdListener INSTANCE = new NoOpAdListener();
}
