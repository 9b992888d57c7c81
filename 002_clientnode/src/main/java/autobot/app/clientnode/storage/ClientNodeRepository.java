/*
 * Spring Data derives each query from the method name: two single-row lookups and three counts
 * over ClientNodeEntity rows.
 */
package autobot.app.clientnode.storage;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ClientNodeRepository extends JpaRepository<ClientNodeEntity, Long>, JpaSpecificationExecutor<ClientNodeEntity> {
    ClientNodeEntity findByIpAddress(String ipAddress);
    ClientNodeEntity findByNodeUUID(String nodeUUID);
    /**
     * Rows whose value is null are not counted.
     */
    long countAllByNetSpeedLessThan(final Long netSpeedLong);
    long countAllByMemSizeLessThan(final Long memSize);
    long countAllByUuidThinIdIsNotNull();
}
