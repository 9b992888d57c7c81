/*
 * Message pushed to the admin topic after each registration, holding the number of nodes whose
 * status is CONNECTED.
 */
package autobot.app.admin.clientnode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectedNodesCounterDTO {

    private int totalConnectedNodes;

    public ConnectedNodesCounterDTO(int count) {
        this.totalConnectedNodes = count;
    }

    public int getTotalConnectedNodes() {
        return this.totalConnectedNodes;
    }

    public void setTotalConnectedNodes(final int totalConnectedNodes) {
        this.totalConnectedNodes = totalConnectedNodes;
    }

    /**
     * A no-arg form that lets Jackson create the object when deserializing it.
     */
    public ConnectedNodesCounterDTO() {
    }
}
