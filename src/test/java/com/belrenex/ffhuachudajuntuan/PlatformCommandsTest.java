/*
 * Checks that start initialises the platform SDK manager and that the login and payOrder prompts
 * reach it with their arguments.
 */
package com.belrenex.ffhuachudajuntuan;

import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.belrenex.ffhuachudajuntuan.platform.HandzoneSDKManager;

import org.junit.Test;

public class PlatformCommandsTest extends AppTest {
    @Test
    public void loginAndPayOrderReachTheHandzonePlatform() {
        HandzoneSDKManager platform = spy(new HandzoneSDKManager());
        HandzoneSDKManager._instance = platform;
        start();
        verify(platform).initSDK(_activity);

        prompt("login", "[]");
        prompt("payOrder", "[9001, \"s1\", \"Hero\", 3, 600, \"Server 1\", \"gem_60\"]");

        verify(platform).login(_activity);
        // The JSON array maps to the arguments in order, with its first number taken as a long.
        verify(platform).payOrder(_activity, 9001L, "s1", "Hero", 3, 600, "Server 1", "gem_60");
    }
}
