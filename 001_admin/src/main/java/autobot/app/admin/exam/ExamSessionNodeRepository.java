/*
 * Spring Data repository for node rows, combining derived finders and counters with bulk JPQL
 * updates that set connectedStatus by submission count or by how long ago a row was updated. The
 * network-failure increment only matches rows still marked CONNECTED. It therefore has to run
 * before any status update that moves the same stale rows to another value, or it finds nothing to
 * count.
 */
package autobot.app.admin.exam;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ExamSessionNodeRepository extends JpaRepository<ExamSessionNodeEntity, Long>, JpaSpecificationExecutor<ExamSessionNodeEntity> {

    /**
     * Returns a single entity, so Spring Data throws if more than one row shares the exam UUID,
     * and returns null if none does.
     */
    ExamSessionNodeEntity findByExamUUID(String examUUID);

    ExamSessionNodeEntity findByNodeUUID(String nodeUUID);

    ExamSessionNodeEntity findByNodeUUIDAndExamUUID(String nodeUUID, String examUUID);

    long countAllByExamUUID(String examUUID);

    /**
     * Strictly greater: a node at exactly the threshold is not counted.
     */
    long countAllByCpuUsageGreaterThan(int cpuUsageThresh);

    long countAllByStartStatusEquals(String startStatus);

    long countAllByEndStatusEquals(String endStatus);

    long countAllByConnectedStatusEquals(String connectedStatus);

    /**
     * Highest submission count wins; null when the table is empty.
     */
    ExamSessionNodeEntity findFirstByOrderBySubmissionCountDesc();

    long countAllBySubmissionCountLessThan(int submissionCount);

    @Transactional
    @Modifying
    @Query("UPDATE ExamSessionNodeEntity e SET e.connectedStatus = :status WHERE e.submissionCount < :submissionCount")
    void updateAllSetConnectedStatusWhereSubmissionCountLessThan(@Param("status") String status,
                                                                 @Param("submissionCount") int submissionCount);

    List<ExamSessionNodeEntity> findAllByUpdatedAtBefore(Date previousMinute);

    /**
     * Uses >= where the query at 101 uses <, so the two calls with the same count split every row
     * between them.
     */
    @Transactional
    @Modifying
    @Query("UPDATE ExamSessionNodeEntity e SET e.connectedStatus = :status WHERE e.submissionCount >= :submissionCount")
    void updateAllSetConnectedStatusWhereSubmissionCountGreaterThanEqual(@Param("status") String status,
                                                               @Param("submissionCount") int submissionCount);

    /**
     * The comparison is <=, so a row updated exactly at the cutoff is included.
     */
    @Transactional
    @Modifying
    @Query("UPDATE ExamSessionNodeEntity e SET e.connectedStatus = :status WHERE e.updatedAt <= :updatedAt")
    void updateAllSetConnectedStatusWhereUpdatedAtLessThan(@Param("status") String status,
                                                                           @Param("updatedAt") Date previousMinute);

    @Transactional
    @Modifying
    @Query("UPDATE ExamSessionNodeEntity e SET e.totalNetworkFailureDuringExam = e.totalNetworkFailureDuringExam + 1 WHERE e.connectedStatus = 'CONNECTED' and e.updatedAt <= :updatedAt")
    void updateAllSetDisconnectedCountWhereUpdatedAtLessThan(@Param("updatedAt") Date previousMinute);
}
