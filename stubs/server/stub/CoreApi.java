/* Stand-in server module CoreApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class CoreApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
