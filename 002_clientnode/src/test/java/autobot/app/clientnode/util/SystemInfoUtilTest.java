/*
 * Checks that getCurrentStats reports an interface's traffic as readable sizes. It uses a mocked
 * network interface and a deep-stubbed SystemInfo, so the byte counts come from the test, not from
 * the machine.
 */
package autobot.app.clientnode.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oshi.SystemInfo;
import oshi.hardware.NetworkIF;

class SystemInfoUtilTest {

    @Test
    void reportsTheBytesAnInterfaceSentAndReceived() {
        NetworkIF net = mock(NetworkIF.class);
        when(net.getIPv4addr()).thenReturn(new String[]{"127.0.0.2"});
        when(net.getBytesRecv()).thenReturn(2048L);
        when(net.getPacketsRecv()).thenReturn(3L);
        when(net.getBytesSent()).thenReturn(1024L);
        when(net.getPacketsSent()).thenReturn(2L);
        SystemInfoUtil systemInfoUtil = new SystemInfoUtil();
        // Deep stubs let the chained getHardware().getNetworkIFs() call be stubbed in one step.
        // The si field is set directly, so getCurrentStats reads the mocked interface list.
        systemInfoUtil.si = mock(SystemInfo.class, RETURNS_DEEP_STUBS);
        when(systemInfoUtil.si.getHardware().getNetworkIFs()).thenReturn(List.of(net));

        Map<String, String> stats = systemInfoUtil.getCurrentStats();
        // 2048 received bytes is 2 × 1024, giving "2 KiB" download, and 1024 sent bytes gives "1
        // KiB" upload. The address and packet counts are stubbed but not asserted.
        assertThat(stats).containsEntry("downloadSize", "2 KiB").containsEntry("uploadSize", "1 KiB");
    }
}
