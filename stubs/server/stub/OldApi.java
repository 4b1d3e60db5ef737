/* Stand-in server module OldApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class OldApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
