package com.garvirel.influence.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The field's links between cells, keyed both ways by calculateKey.
 */
public class Router {
    private static final int KEY_BASE = 10000;

    private final Map<Integer, Route> routes = new LinkedHashMap<>();

    public Router() {
    }

    public Router(List<Route> routes) {
        for (Route route : routes) {
            add(route.getFrom(), route.getTo());
        }
    }

    /**
     * The same key for (a, b) and (b, a).
     */
    public static int calculateKey(int a, int b) {
        return Math.min(a, b) * KEY_BASE + Math.max(a, b);
    }

    public void add(int from, int to) {
        if (from != to) routes.put(calculateKey(from, to), new Route(from, to));
    }

    public void remove(int key) {
        routes.remove(key);
    }

    public boolean routeExist(int a, int b) {
        return routes.containsKey(calculateKey(a, b));
    }

    /**
     * Drops every route that starts or ends at the number.
     */
    public void disableForNumber(int number) {
        Iterator<Route> iterator = routes.values().iterator();
        while (iterator.hasNext()) {
            Route route = iterator.next();
            if (route.getFrom() == number || route.getTo() == number) iterator.remove();
        }
    }

    public List<Route> routesToArrayList() {
        return new ArrayList<>(routes.values());
    }
}
