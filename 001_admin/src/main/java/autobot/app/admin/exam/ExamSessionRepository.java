/*
 * Spring Data repository for exam sessions, adding status lookups and bulk JPQL updates that close
 * open exams, complete one exam, or replace null counters with zero.
 */
package autobot.app.admin.exam;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ExamSessionRepository extends JpaRepository<ExamSessionEntity, Long>, JpaSpecificationExecutor<ExamSessionEntity> {

    ExamSessionEntity findByExamUUID(String examUUID);

    /**
     * No ordering, so with several matches the row returned is not defined; the next method picks
     * the highest id.
     */
    ExamSessionEntity findFirstByStatus(String status);

    ExamSessionEntity findFirstByStatusOrderByIdDesc(String status);

    ExamSessionEntity findFirstByOrderByIdDesc();

    @Override
    @Transactional
    ExamSessionEntity saveAndFlush(ExamSessionEntity entity);

    /**
     * Replaces null disconnect counts with 0 so rows created before the column existed read as
     * numbers.
     */
    @Transactional
    @Modifying
    @Query(value = "UPDATE ExamSessionEntity e SET e.disconnectedNodes = 0 WHERE e.disconnectedNodes IS NULL")
    void updateOlderExamsDisconnectCount();

    @Transactional
    @Modifying
    @Query(value = "UPDATE ExamSessionEntity e SET e.totalTerminated = 0 WHERE e.totalTerminated IS NULL")
    void updateOlderExamsTerminateCount();

    /**
     * Moves every PENDING or STARTED session to DISCONTINUED in one statement.
     */
    @Transactional
    @Modifying
    @Query("UPDATE ExamSessionEntity e SET e.status = 'DISCONTINUED' WHERE e.status IN ('PENDING', 'STARTED')")
    public void closeAnyOpenExam();

    /**
     * ?1 binds the examUUID argument by position.
     */
    @Transactional
    @Modifying
    @Query("UPDATE ExamSessionEntity e SET e.status = 'COMPLETED' WHERE e.examUUID = ?1")
    void markAsCompleted(String examUUID);
}
