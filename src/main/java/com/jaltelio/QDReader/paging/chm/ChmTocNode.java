package com.jaltelio.QDReader.paging.chm;

import java.util.ArrayList;

/**
 * One entry of a CHM book's table of contents (its .hhc file): the shown name, the page path as
 * served by LocalHttpServer (starting with "/"), and the entries nested under it.
 */
public final class ChmTocNode {
    public String name;
    public String path;
    public ArrayList children;

    public ChmTocNode() {
        this.name = "";
        this.path = "";
        this.children = new ArrayList();
    }

    public ChmTocNode(String name, String path) {
        this.name = name;
        this.path = path;
        this.children = new ArrayList();
    }
}
