/*
 * Flattens one client node entity into display-ready fields for the computer report and its JSON
 * output. The constructor copies identifiers directly and combines CPU, OS and disk values into
 * formatted strings. It converts memory and disk byte counts through FormatterUtil.formatBytes.
 * Formatting failures are printed and leave a fallback value, so one bad field does not stop the
 * record from being built. Fields that stay null are left out of the JSON.
 */
package autobot.app.admin.center;

import autobot.app.admin.clientnode.ClientNodeEntity;
import autobot.app.admin.util.FormatterUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComputerRecordDTO {

	private String sysSerial;
	/**
	 * CenterServiceImpl groups records by this value to count zero-thin nodes.
	 */
	private String ipAddress;
	private String osHostname;
	private String cpuBrand;
	private String netMacAddress;
	private String memSize;
	private String memSizeTotalAvailable;
	private String diskInfo;
	private String osInfo;
	private String nodeUUID;
	private String uuidUniqueId;
	private String uuidThinId;
	private Long cpuSpeed; //5800000000 5.8 GHz
	private Long cpuMaxSpeed;
	private String cpuSpeedStr;
	private String cpuMaxSpeedStr;
	private String netSpeed; //1000000000 1 Gbps
	private Long netSpeedLong;
	private String memSizeStr;
	private String memSizeTotalAvailableStr;
	private String motherBoardSerial;
	private String cpuProcessorID;

	// Constructor
	public ComputerRecordDTO(ClientNodeEntity entity) {
		// A null entity leaves every field null; with NON_NULL inclusion the serialized record is
		// then an empty object.
		if (entity == null) {
			return;
		}

		this.nodeUUID = entity.getNodeUUID();
		this.uuidUniqueId = entity.getUuidUniqueId();
		this.uuidThinId = entity.getUuidThinId();
		this.sysSerial = entity.getSysSerial();
		this.ipAddress = entity.getIpAddress();
		this.osHostname = entity.getOsHostname();
		// Example: manufacturer "Intel", max speed string "3.2 GHz" and 4 physical cores give
		// "Intel 3.2 GHz 4 (cores)". A null part is printed as the text "null".
		this.cpuBrand = String.format("%s %s %s (cores)",
				entity.getCpuManufacturer(),
				entity.getCpuMaxSpeedStr(),
				entity.getCpuPhysicalCores());

		this.osInfo = String.format("%s %s %s",
				entity.getOsHostname(),
				entity.getOsDistribution(),
				entity.getOsArchitecture());

		this.motherBoardSerial = entity.getMotherBoardSerial();
		this.cpuProcessorID = entity.getCpuProcessorID();

		// If dskSize is not a parseable number, the size stays empty, and diskInfo becomes just
		// the disk type followed by a space.
		String diskSizeStr = "";
		try {
			diskSizeStr = FormatterUtil.formatBytes(Long.parseLong(entity.getDskSize()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.diskInfo = String.format("%s %s",
				entity.getDskType(),
				diskSizeStr);

		this.netMacAddress = entity.getNetMacAddress();
		// The raw byte count is stored first, so it remains as the value if formatting below
		// throws.
		this.memSize = String.valueOf(entity.getMemSize());
		this.memSizeStr =  entity.getMemSizeStr();

		try {
			this.memSize = FormatterUtil.formatBytes(entity.getMemSize());
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Same fallback as memSize: the raw number stays if formatting fails.
		this.memSizeTotalAvailable = String.valueOf(entity.getMemSizeTotalAvailable());
		this.memSizeTotalAvailableStr = entity.getMemSizeTotalAvailableStr();

		try {
			this.memSizeTotalAvailable = FormatterUtil.formatBytes(entity.getMemSizeTotalAvailable());
		} catch(Exception e) {
			e.printStackTrace();
		}

		// These copies run in order inside one try, so if one getter throws, that field and the
		// fields after it stay null.
		try {
			this.netSpeed = entity.getNetSpeed();
			this.cpuSpeedStr =  entity.getCpuSpeedStr();
			this.cpuMaxSpeedStr =  entity.getCpuMaxSpeedStr();
			this.cpuMaxSpeed =  entity.getCpuMaxSpeed();
			this.cpuSpeed =  entity.getCpuSpeed();
			this.netSpeedLong= entity.getNetSpeedLong();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	// Getters
	public String getSysSerial() {
		return sysSerial;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public String getOsHostname() {
		return osHostname;
	}

	public String getCpuBrand() {
		return cpuBrand;
	}

	public String getNetMacAddress() {
		return netMacAddress;
	}

	public String getMemSize() {
		return memSize;
	}

	public String getMemSizeTotalAvailable() {
		return memSizeTotalAvailable;
	}

	public String getDiskInfo() {
		return diskInfo;
	}

	public String getOsInfo() {
		return osInfo;
	}

	public String getNodeUUID() {
		return nodeUUID;
	}

	public String getUuidUniqueId() {
		return uuidUniqueId;
	}

	public String getUuidThinId() {
		return uuidThinId;
	}

	public Long getCpuSpeed() {
		return cpuSpeed;
	}

	public Long getCpuMaxSpeed() {
		return cpuMaxSpeed;
	}

	public String getCpuSpeedStr() {
		return cpuSpeedStr;
	}

	public String getCpuMaxSpeedStr() {
		return cpuMaxSpeedStr;
	}

	public String getNetSpeed() {
		return netSpeed;
	}

	public Long getNetSpeedLong() {
		return netSpeedLong;
	}

	public String getMemSizeStr() {
		return memSizeStr;
	}

	public String getMemSizeTotalAvailableStr() {
		return memSizeTotalAvailableStr;
	}

	public String getMotherBoardSerial() {
		return motherBoardSerial;
	}

	public String getCpuProcessorID() {
		return cpuProcessorID;
	}

	public void setSysSerial(final String sysSerial) {
		this.sysSerial = sysSerial;
	}

	public void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setOsHostname(final String osHostname) {
		this.osHostname = osHostname;
	}

	public void setCpuBrand(final String cpuBrand) {
		this.cpuBrand = cpuBrand;
	}

	public void setNetMacAddress(final String netMacAddress) {
		this.netMacAddress = netMacAddress;
	}

	public void setMemSize(final String memSize) {
		this.memSize = memSize;
	}

	public void setMemSizeTotalAvailable(final String memSizeTotalAvailable) {
		this.memSizeTotalAvailable = memSizeTotalAvailable;
	}

	public void setDiskInfo(final String diskInfo) {
		this.diskInfo = diskInfo;
	}

	public void setOsInfo(final String osInfo) {
		this.osInfo = osInfo;
	}

	public void setNodeUUID(final String nodeUUID) {
		this.nodeUUID = nodeUUID;
	}

	public void setUuidUniqueId(final String uuidUniqueId) {
		this.uuidUniqueId = uuidUniqueId;
	}

	public void setUuidThinId(final String uuidThinId) {
		this.uuidThinId = uuidThinId;
	}

	public void setCpuSpeed(final Long cpuSpeed) {
		this.cpuSpeed = cpuSpeed;
	}

	public void setCpuMaxSpeed(final Long cpuMaxSpeed) {
		this.cpuMaxSpeed = cpuMaxSpeed;
	}

	public void setCpuSpeedStr(final String cpuSpeedStr) {
		this.cpuSpeedStr = cpuSpeedStr;
	}

	public void setCpuMaxSpeedStr(final String cpuMaxSpeedStr) {
		this.cpuMaxSpeedStr = cpuMaxSpeedStr;
	}

	public void setNetSpeed(final String netSpeed) {
		this.netSpeed = netSpeed;
	}

	public void setNetSpeedLong(final Long netSpeedLong) {
		this.netSpeedLong = netSpeedLong;
	}

	public void setMemSizeStr(final String memSizeStr) {
		this.memSizeStr = memSizeStr;
	}

	public void setMemSizeTotalAvailableStr(final String memSizeTotalAvailableStr) {
		this.memSizeTotalAvailableStr = memSizeTotalAvailableStr;
	}

	public void setMotherBoardSerial(final String motherBoardSerial) {
		this.motherBoardSerial = motherBoardSerial;
	}

	public void setCpuProcessorID(final String cpuProcessorID) {
		this.cpuProcessorID = cpuProcessorID;
	}

	/**
	 * No-argument constructor that leaves every field null, for building the record empty, for
	 * example when reading it from JSON.
	 */
	public ComputerRecordDTO() {
	}
}
