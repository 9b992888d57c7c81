/*
 * Holds a center's report as returned by CenterService.getCenterReport and wrapped by
 * CenterController. It contains the center's reference number, its UUID and five metric fields.
 * Every field, including those named like numbers or percentages, is a String. Values therefore
 * arrive already formatted, and this class does no arithmetic, parsing or range checks.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null metrics are left out of the JSON output, so a report with missing figures has fewer keys
 * instead of null values. Unknown incoming keys are ignored when reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CenterReportResponseDTO {
    private String centerReferenceNumber;
    /**
     * Named centerUUID here, while CenterDetailsDTO uses uuid for its matching field, so the two
     * payloads expose differently named properties.
     */
    private String centerUUID;
    private String averageSchedulePerformance;
    private String totalStartedVSSelfEnded;
    private String totalCapacityAgainstSelfEnded;
    private String ramLessThanPointEightPercentage;
    private String cpuOverEightyPercentPercentage;


    public String getCenterReferenceNumber() {
        return this.centerReferenceNumber;
    }

    public String getCenterUUID() {
        return this.centerUUID;
    }

    public String getAverageSchedulePerformance() {
        return this.averageSchedulePerformance;
    }

    public String getTotalStartedVSSelfEnded() {
        return this.totalStartedVSSelfEnded;
    }

    public String getTotalCapacityAgainstSelfEnded() {
        return this.totalCapacityAgainstSelfEnded;
    }

    public String getRamLessThanPointEightPercentage() {
        return this.ramLessThanPointEightPercentage;
    }

    public String getCpuOverEightyPercentPercentage() {
        return this.cpuOverEightyPercentPercentage;
    }

    public void setCenterReferenceNumber(final String centerReferenceNumber) {
        this.centerReferenceNumber = centerReferenceNumber;
    }

    public void setCenterUUID(final String centerUUID) {
        this.centerUUID = centerUUID;
    }

    public void setAverageSchedulePerformance(final String averageSchedulePerformance) {
        this.averageSchedulePerformance = averageSchedulePerformance;
    }

    public void setTotalStartedVSSelfEnded(final String totalStartedVSSelfEnded) {
        this.totalStartedVSSelfEnded = totalStartedVSSelfEnded;
    }

    public void setTotalCapacityAgainstSelfEnded(final String totalCapacityAgainstSelfEnded) {
        this.totalCapacityAgainstSelfEnded = totalCapacityAgainstSelfEnded;
    }

    public void setRamLessThanPointEightPercentage(final String ramLessThanPointEightPercentage) {
        this.ramLessThanPointEightPercentage = ramLessThanPointEightPercentage;
    }

    public void setCpuOverEightyPercentPercentage(final String cpuOverEightyPercentPercentage) {
        this.cpuOverEightyPercentPercentage = cpuOverEightyPercentPercentage;
    }
}
