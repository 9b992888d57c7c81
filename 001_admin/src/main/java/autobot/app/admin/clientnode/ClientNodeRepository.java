/*
 * Spring Data repository for client nodes. It provides lookups by IP address and node UUID, counts
 * of nodes below a network or memory limit, a count per IP address and a bulk reset of status.
 */
package autobot.app.admin.clientnode;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ClientNodeRepository extends JpaRepository<ClientNodeEntity, Long>, JpaSpecificationExecutor<ClientNodeEntity> {
    /**
     * Returns a single entity. If more than one row shares the value, Spring Data throws instead
     * of choosing one.
     */
    ClientNodeEntity findByIpAddress(String ipAddress);
    ClientNodeEntity findByNodeUUID(String nodeUUID);

    /**
     * LessThan is strict, so a node exactly at the limit is not counted. Rows whose value is null
     * are not counted either.
     */
    long countAllByNetSpeedLongLessThan(Long networkSpeedLimit);
    long countAllByMemSizeLessThan(Long ramLimit);
    long countAllByMemSizeTotalAvailableLessThan(Long ramLimit);

    long countAllByUuidThinIdIsNotNull();

    /**
     * Groups rows by IP address, so each distinct address appears once with the number of nodes
     * that report it.
     */
    @Query("SELECT ipAddress, count(1) as count FROM ClientNodeEntity GROUP BY ipAddress")
    List<ThinClientDBResult> countByIPAddress();

    /**
     * A bulk JPQL update bypasses entity events, so updatedAt is not refreshed. Entities already
     * loaded in the persistence context keep their old status.
     */
    @Transactional
    @Modifying
    @Query("UPDATE ClientNodeEntity e SET e.status='DISCONNECTED'")
    void setAllAsDisconnected();

    long countAllByStatus(String status);
}
