// Stands in for the travel service's request handling: one call's parameters, its caller and paging.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Call {
    final Store s;
    final Map<String, String> p;
    final Map<String, byte[]> files;

    Call(Store s, Map<String, String> p, Map<String, byte[]> files) {
        this.s = s;
        this.p = p;
        this.files = files;
    }

    /** The parameter, trimmed, or "". */
    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    /** The parameter; refused with "请填写<what>" when empty. */
    String need(String k, String what) {
        String v = s(k);
        if (v.isEmpty()) {
            throw Backend.no("请填写" + what);
        }
        return v;
    }

    int i(String k, int def) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k, double def) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String vid() {
        return s("userVid");
    }

    /** The calling user (common param userVid); refused when not logged in. */
    JSONObject me() {
        JSONObject u = s.users.get(vid());
        if (u == null) {
            throw Backend.no("请先登录");
        }
        return u;
    }

    /** A stored record by id; refused with the message when absent. */
    static JSONObject get(Map<String, JSONObject> m, String id, String missing) {
        JSONObject o = m.get(id);
        if (o == null) {
            throw Backend.no(missing);
        }
        return o;
    }

    static JSONObject msg(String m) {
        JSONObject o = new JSONObject(true);
        o.put("msg", m);
        return o;
    }

    static JSONObject body(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** One page of the list (pageNo from 1, pageSize or the default) as {currentPage, lastPage, key: [...]}. */
    JSONObject page(List<?> all, String key, int size) {
        int no = Math.max(1, i("pageNo", 1));
        size = Math.max(1, i("pageSize", size));
        int from = Math.min(all.size(), (no - 1) * size);
        int to = Math.min(all.size(), from + size);
        JSONObject o = body("currentPage", no, "lastPage", to >= all.size(), "pageSize", size, "totalCount", all.size());
        o.put(key, new ArrayList<>(all.subList(from, to)));
        return o;
    }
}
