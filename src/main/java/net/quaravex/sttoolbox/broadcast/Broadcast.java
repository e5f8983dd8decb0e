/*
 * Sends broadcasts whose action is the class name of a BroadcastParams subclass, carrying the
 * params object as an extra under a per-package key. Receivers match the action with
 * isActionParams and read the extra back with the getter that matches how it was stored. A shared
 * instance is created lazily by getInstance.
 */
package net.quaravex.sttoolbox.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

public class Broadcast {
    private static final String PARAMS_KEY_BASENAME = "Params";

    private static Broadcast instance;

    public static Broadcast getInstance() {
        if (instance == null) {
            instance = new Broadcast();
        }
        return instance;
    }

    public String getIntentParamsKey(Context context) {
        // For package a.b the key is a.b.Params, so sender and receiver must share an application
        // package.
        return context.getApplicationContext().getPackageName() + "." + PARAMS_KEY_BASENAME;
    }

    public String getActionFromClass(Class c) {
        return c.getName();
    }

    public void send(Context context, BroadcastParams params) {
        String action = getActionFromClass(params.getClass());
        Intent intent = new Intent(action);
        // Serializable is checked first, so params implementing both interfaces are stored as
        // Serializable and must be read with getSerializableParamsFromIntent. Params implementing
        // neither are sent with no extra.
        if (params instanceof Serializable) {
            intent.putExtra(getIntentParamsKey(context), (Serializable) params);
        } else if (params instanceof Parcelable) {
            intent.putExtra(getIntentParamsKey(context), (Parcelable) params);
        }

        context.sendBroadcast(intent);
    }

    public boolean isActionParams(Intent intent, BroadcastParams p) {
        return intent.getAction().equals(getActionFromClass(p.getClass()));
    }

    public Serializable getSerializableParamsFromIntent(Context context, Intent intent) {
        return intent.getSerializableExtra(getInstance().getIntentParamsKey(context));
    }

    public Parcelable getPacelableParamsFromIntent(Context context, Intent intent) {
        return intent.getParcelableExtra(getInstance().getIntentParamsKey(context));
    }
}
