/* Stand-in server module OtherApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class OtherApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
