/* Stand-in server module MineApi (see StubServer). */
package stub;

import com.google.gson.JsonObject;

public class MineApi implements StubServer.Module {
    @Override
    public void load(StubServer s, JsonObject data) {
    }
}
