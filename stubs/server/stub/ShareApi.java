/* Stand-in server module ShareApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class ShareApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
