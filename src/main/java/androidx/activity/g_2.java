/*
 * Routes activity results to callbacks registered under string keys. b gives each key a random
 * request code, kept both ways in maps b and c, stores callback and contract in f, and replays any
 * result already held in g or h. a maps a request code back to its key and delivers the parsed
 * result only if a callback exists and e lists the key; otherwise it keeps the raw result in h.
 */
package androidx.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.d0_2;

import contracts.ScreenState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class g_2 {
    public Random a = new Random();
    public final HashMap b = new HashMap<>();
    public final HashMap c = new HashMap<>();
    public final HashMap d = new HashMap<>();
    public ArrayList e = new ArrayList<>();
    public final transient HashMap f = new HashMap<>();
    public final HashMap g = new HashMap<>();
    public final Bundle h = new Bundle();

    /**
     * Returns false only for request codes that b never assigned. Any known code returns true,
     * whether the result is delivered or stored.
     */
    public final boolean a(int requestCode, int resultCode, Intent data) {
        androidx.activity.result.b_2 callback;
        String key = (String) this.b.get(requestCode);
        if (key == null) {
            return false;
        }
        androidx.activity.result.d_2 container = (androidx.activity.result.d_2) this.f.get(key);
        if (container != null && (callback = container.a) != null && this.e.contains(key)) {
            Object result = container.b.parseResult(data, resultCode);
            ((d0_2) callback).b(result);
            // After removal, a later result for this key is no longer delivered directly and goes
            // to h instead.
            this.e.remove(key);
            return true;
        }
        // No active receiver: keep the raw result until one registers.
        this.g.remove(key);
        this.h.putParcelable(key, new androidx.activity.result.a_2(data, resultCode));
        return true;
    }

    public final androidx.activity.result.c_2 b(String key, ScreenState contract, d0_2 callback) {
        int requestCode;
        // A key that already has a code keeps it, so registering it again only replaces the
        // callback and contract.
        if (((Integer) this.c.get(key)) == null) {
            // Pick an unused request code of at least 0x10000.
            do {
                // nextInt(2147418112) yields 0 to 2147418111, so adding 65536 gives 65536 to
                // 2147483647 without overflow.
                requestCode = this.a.nextInt(2147418112) + 65536;
            } while (this.b.containsKey(Integer.valueOf(requestCode)));
            this.b.put(Integer.valueOf(requestCode), key);
            this.c.put(key, Integer.valueOf(requestCode));
        }
        this.f.put(key, new androidx.activity.result.d_2(callback, contract));
        if (this.g.containsKey(key)) {
            Object pending = this.g.get(key);
            this.g.remove(key);
            // Results in g are already parsed, while results in h are raw and parsed with the new
            // contract.
            callback.b(pending);
        }
        androidx.activity.result.a_2 saved = (androidx.activity.result.a_2) this.h.getParcelable(key);
        if (saved != null) {
            this.h.remove(key);
            callback.b(contract.parseResult(saved.c, saved.b));
        }
        return new androidx.activity.result.c_2(this, key, contract);
    }
}
