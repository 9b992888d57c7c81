/*
 * Spring Data repository for ExamDefaultEntity with Long keys, supporting CRUD and specification
 * queries.
 */
package autobot.app.admin.exam;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ExamDefaultRepository extends JpaRepository<ExamDefaultEntity, Long>,
        JpaSpecificationExecutor<ExamDefaultEntity> {
}
