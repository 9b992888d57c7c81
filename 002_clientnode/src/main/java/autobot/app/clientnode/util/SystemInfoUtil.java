/*
 * Takes a one-time snapshot of hardware and operating-system details through the OSHI library and
 * gives live load figures on request. The constructor runs each private collector once, and each
 * collector writes String values under its own fixed keys into one shared map. The snapshot is
 * taken when the component is built, and this class never refreshes it. getCurrentStats instead
 * queries the hardware again on every call and returns a new map.
 */
package autobot.app.clientnode.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.ComputerSystem;
import oshi.hardware.GlobalMemory;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.hardware.NetworkIF;
import oshi.software.os.NetworkParams;
import oshi.software.os.OperatingSystem;
import oshi.util.FormatUtil;

@Component
public class SystemInfoUtil {
    /**
     * Kept after construction so that getCurrentStats can reuse the same OSHI entry point for
     * fresh readings.
     */
    SystemInfo si;

    /**
     * Filled only by the constructor's collectors. Every value is a String, numbers included, so
     * consumers must parse them.
     */
    private Map<String, String> systemInformation = new HashMap<>();

    private static Logger logger = LoggerFactory.getLogger(SystemInfoUtil.class);

    /**
     * The collectors write disjoint keys, so their order does not change the map. An exception
     * from any of them stops the component from being constructed.
     */
    public SystemInfoUtil() {
        si = new SystemInfo();
        HardwareAbstractionLayer hal = si.getHardware();
        OperatingSystem os = si.getOperatingSystem();
        printOperatingSystem(os);
        logger.info("Checking computer system...");
        printComputerSystem(hal.getComputerSystem());
        logger.info("Checking Processor...");
        printProcessor(hal.getProcessor());
        logger.info("Checking Memory...");
        printMemory(hal.getMemory());
        logger.info("Checking CPU...");
        printCpu(hal.getProcessor());
        logger.info("Checking Disks...");
        printDisks(hal.getDiskStores());
        logger.info("Checking Network interfaces...");
        printNetworkInterfaces(hal.getNetworkIFs());
        logger.info("Checking Network parameters...");
        printNetworkParameters(os.getNetworkParams());

    }

    /**
     * Returns the live map itself, so a caller's changes are seen by every other user of this
     * component.
     */
    public Map<String, String> getSystemInformation() {
        return systemInformation;
    }

    public Map<String, String> getCurrentStats() {
        Map<String, String> currentStat = new HashMap<>();
        HardwareAbstractionLayer hal = si.getHardware();
        CentralProcessor processor = hal.getProcessor();
        List<NetworkIF> networkIFS = hal.getNetworkIFs();
        GlobalMemory memory = hal.getMemory();
        // With no interfaces at all, this returns null and skips the CPU and memory figures.
        if(networkIFS.isEmpty()) return null;

        // downloadSize and uploadSize come from the last interface that has an IPv4 address; if
        // none has one, those keys are absent but the map is still returned.
        for (NetworkIF net : networkIFS) {

            if(net.getIPv4addr().length > 0) {
                currentStat.put("downloadSize", FormatUtil.formatBytes(net.getBytesRecv()));
                currentStat.put("uploadSize", FormatUtil.formatBytes(net.getBytesSent()));
            }
        }


        // prevTicks is read before getSystemCpuLoad sleeps for 1000 ms, which blocks every call
        // for about a second. The between-ticks calls below therefore measure load over roughly
        // that second, and cpuLoad itself only goes to the console.
        long[] prevTicks = processor.getSystemCpuLoadTicks();
        double cpuLoad = processor.getSystemCpuLoad(1000L);
        System.out.println("--------> prevTicks is "+prevTicks);
        System.out.println("--------> cpuLoad is "+cpuLoad);
        // The load is a fraction from 0 to 1 scaled to a percentage, so 0.253 gives cpuLoadStr
        // "25.3%". The two calls read the current ticks separately and can differ slightly.
        currentStat.put("cpuLoad", String.valueOf(processor.getSystemCpuLoadBetweenTicks(prevTicks)*100));
        currentStat.put("cpuLoadStr",String.format("%.1f%%", processor.getSystemCpuLoadBetweenTicks(prevTicks) * 100));

        // Used memory is total minus available: 16 GiB total with 6 GiB available gives 10 GiB.
        long memoryUsed = memory.getTotal() - memory.getAvailable();
        currentStat.put("ramUsage", FormatUtil.formatBytes(memoryUsed));
        return currentStat;
    }

    /**
     * osArchitecture is always stored empty. osDistribution joins manufacturer, code name, build
     * number and version with single spaces, so an empty part leaves two adjacent spaces.
     */
    private void printOperatingSystem(final OperatingSystem os) {
        systemInformation.put("osArchitecture", "");
        systemInformation.put("osDistribution",
                String.format("%s %s %s %s",
                        os.getManufacturer(),
                        os.getVersionInfo().getCodeName(),
                        os.getVersionInfo().getBuildNumber(),
                        os.getVersionInfo().getVersion()));
    }

    /**
     * uuidThinId is always stored as an empty string; motherBoardSerial has no matching
     * ClientNodeEntity field.
     */
    private void printComputerSystem(final ComputerSystem computerSystem) {
        systemInformation.put("sysModel", computerSystem.getModel());
        systemInformation.put("sysSerial", computerSystem.getSerialNumber());
        systemInformation.put("sysOEM", computerSystem.getManufacturer());
        systemInformation.put("uuidUniqueId", computerSystem.getHardwareUUID());
        systemInformation.put("uuidThinId", "");
        systemInformation.put("motherBoardSerial", computerSystem.getBaseboard().getSerialNumber());
    }

    /**
     * cpuProcessors is the logical count, while cpuPhysicalCores and cpuCores both hold the
     * physical count, so those two always match.
     */
    private void printProcessor(CentralProcessor processor) {
        systemInformation.put("cpuManufacturer", processor.getProcessorIdentifier().getVendor());
        systemInformation.put("cpuBrand", processor.getProcessorIdentifier().getModel());
        systemInformation.put("cpuProcessors", String.valueOf(processor.getLogicalProcessorCount()));
        systemInformation.put("cpuPhysicalCores", String.valueOf(processor.getPhysicalProcessorCount()));
        systemInformation.put("cpuCores", String.valueOf(processor.getPhysicalProcessorCount()));
        systemInformation.put("cpuProcessorID", processor.getProcessorIdentifier().getProcessorID());
    }

    /**
     * memSize holds available memory, and the total goes under memSizeTotalAvailable; each has a
     * formatted Str twin.
     */
    private void printMemory(GlobalMemory memory) {
        systemInformation.put("memSize", String.valueOf(memory.getAvailable()));
        systemInformation.put("memSizeTotalAvailable", String.valueOf(memory.getTotal()));
        systemInformation.put("memSizeStr", FormatUtil.formatBytes(memory.getAvailable()));
        systemInformation.put("memSizeTotalAvailableStr", FormatUtil.formatBytes(memory.getTotal()));
    }

    private void printCpu(CentralProcessor processor) {
        // Only the first frequency is tested. When it is positive, all per-processor frequencies
        // are joined, so two entries give "a, b"; otherwise cpuCurrentSpeed is left out.
        long[] freqs = processor.getCurrentFreq();
        if (freqs[0] > 0) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < freqs.length; i++) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(FormatUtil.formatHertz(freqs[i]));
            }

            systemInformation.put("cpuCurrentSpeed", sb.toString());
        }
        // freq is reused: first it holds the vendor-stated frequency, then the maximum frequency.
        long freq = processor.getProcessorIdentifier().getVendorFreq();
        systemInformation.put("cpuSpeed", String.valueOf(freq));
        systemInformation.put("cpuSpeedStr", FormatUtil.formatHertz(freq));
        freq = processor.getMaxFreq();
        systemInformation.put("cpuMaxSpeed", String.valueOf(freq));
        systemInformation.put("cpuMaxSpeedStr", FormatUtil.formatHertz(freq));
    }

    /**
     * Only the first disk store in the list is recorded.
     */
    private void printDisks(List<HWDiskStore> list) {
        HWDiskStore disk = list.get(0);
        systemInformation.put("dskType", disk.getModel());
        systemInformation.put("dskSerial", disk.getSerial());
        systemInformation.put("dskSize", String.valueOf(disk.getSize()));
        systemInformation.put("dskSizeStr", FormatUtil.formatBytes(disk.getSize()));
    }

    private void printNetworkInterfaces(List<NetworkIF> list) {
        // With no interfaces, every network key stays absent from the map.
        if (list.isEmpty()) return;
        for (NetworkIF net : list) {
            // Each interface with an IPv4 address overwrites these keys, so the last such
            // interface wins. Its addresses are joined in order with ", " into one string.
            if(net.getIPv4addr().length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String value : net.getIPv4addr()) builder.append(builder.length() > 0 ? ", " : "").append(value);
                systemInformation.put("systemIPAddress", builder.toString());
                systemInformation.put("netMacAddress", net.getMacaddr());
                systemInformation.put("netInterface", net.getName());
                systemInformation.put("netSpeed", FormatUtil.formatValue(net.getSpeed(), "bps"));
                systemInformation.put("netSpeedLong", String.valueOf(net.getSpeed()));
            }
        }
    }

    private void printNetworkParameters(NetworkParams networkParams) {
        systemInformation.put("osHostname", networkParams.getHostName());
    }
}
