/* Stand-in server module FoundApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class FoundApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
