/*
 * Carries the computer report for one center: its reference number and UUID, counts of nodes by
 * category, and the list of realized node records. CenterServiceImpl.getComputerReport fills it,
 * and uploadComputerReport sends it to the server. Null string and list fields are left out of the
 * JSON; the int counts are primitives, so they are always written, 0 when unset.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComputerReportResponseDTO {

    private String centerReferenceNumber;
    private String centerUUID;
    /**
     * The realized count equals the size of nodeList. Standalone plus zero-thin adds up to this
     * number.
     */
    private int totalRealizedNodes;
    private int totalStandaloneNodes;
    private int totalThinNodes;
    /**
     * The number of realized nodes whose IP address is shared with another realized node, counting
     * every node at each shared address.
     */
    private int totalZeroThinNodes;
    private int totalThinNodeServers;
    private int totalNodesWithLessThan100mbps;
    /**
     * Counted over all client nodes, not just realized ones, so it can exceed totalRealizedNodes.
     */
    private int totalNodesWithLessThan18GigRam;
    private int totalNodesWithLessThan13GigRam;

    private List<ComputerRecordDTO> nodeList;

    public String getCenterReferenceNumber() {
        return centerReferenceNumber;
    }

    public String getCenterUUID() {
        return centerUUID;
    }

    public int getTotalRealizedNodes() {
        return totalRealizedNodes;
    }

    public int getTotalStandaloneNodes() {
        return totalStandaloneNodes;
    }

    public int getTotalThinNodes() {
        return totalThinNodes;
    }

    public int getTotalZeroThinNodes() {
        return totalZeroThinNodes;
    }

    public int getTotalThinNodeServers() {
        return totalThinNodeServers;
    }

    public int getTotalNodesWithLessThan100mbps() {
        return totalNodesWithLessThan100mbps;
    }

    public int getTotalNodesWithLessThan18GigRam() {
        return totalNodesWithLessThan18GigRam;
    }

    public int getTotalNodesWithLessThan13GigRam() {
        return totalNodesWithLessThan13GigRam;
    }

    public List<ComputerRecordDTO> getNodeList() {
        return nodeList;
    }

    public void setCenterReferenceNumber(final String centerReferenceNumber) {
        this.centerReferenceNumber = centerReferenceNumber;
    }

    public void setCenterUUID(final String centerUUID) {
        this.centerUUID = centerUUID;
    }

    public void setTotalRealizedNodes(final int totalRealizedNodes) {
        this.totalRealizedNodes = totalRealizedNodes;
    }

    public void setTotalStandaloneNodes(final int totalStandaloneNodes) {
        this.totalStandaloneNodes = totalStandaloneNodes;
    }

    public void setTotalThinNodes(final int totalThinNodes) {
        this.totalThinNodes = totalThinNodes;
    }

    public void setTotalZeroThinNodes(final int totalZeroThinNodes) {
        this.totalZeroThinNodes = totalZeroThinNodes;
    }

    public void setTotalThinNodeServers(final int totalThinNodeServers) {
        this.totalThinNodeServers = totalThinNodeServers;
    }

    public void setTotalNodesWithLessThan100mbps(final int totalNodesWithLessThan100mbps) {
        this.totalNodesWithLessThan100mbps = totalNodesWithLessThan100mbps;
    }

    public void setTotalNodesWithLessThan18GigRam(final int totalNodesWithLessThan18GigRam) {
        this.totalNodesWithLessThan18GigRam = totalNodesWithLessThan18GigRam;
    }

    public void setTotalNodesWithLessThan13GigRam(final int totalNodesWithLessThan13GigRam) {
        this.totalNodesWithLessThan13GigRam = totalNodesWithLessThan13GigRam;
    }

    public void setNodeList(final List<ComputerRecordDTO> nodeList) {
        this.nodeList = nodeList;
    }
}
