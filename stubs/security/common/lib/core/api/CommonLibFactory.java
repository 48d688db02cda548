// Stand-in for the security common library (not served): makes its instance for a context.
package security.common.lib.core.api;

import android.content.Context;

public final class CommonLibFactory {
    private CommonLibFactory() {
    }

    public static CommonLib create(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        return new CommonLib(context);
    }
}
