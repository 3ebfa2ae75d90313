// Stand-in for the GDT ad SDK: one link of the field chains through which the project's parsers reach an ad.
package com.qq.e.comm.plugin.ad;

public final class Link {
    // Read by name by the project's parsers: each holds the next link or the ad's record.
    Object a, b, c, d, f, h;

    private Link() {
    }

    /** Links such that following names from the returned one reaches end (names not empty). */
    public static Link path(Object end, String... names) {
        Object next = end;
        for (int i = names.length - 1; i >= 0; i--) {
            Link link = new Link();
            link.set(names[i], next);
            next = link;
        }
        return (Link) next;
    }

    private void set(String name, Object value) {
        switch (name) {
            case "a": a = value; break;
            case "b": b = value; break;
            case "c": c = value; break;
            case "d": d = value; break;
            case "f": f = value; break;
            case "h": h = value; break;
            default: throw new IllegalArgumentException("no link field " + name);
        }
    }
}
