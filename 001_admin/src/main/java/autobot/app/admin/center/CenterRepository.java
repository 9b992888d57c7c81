/*
 * Gives CenterEntity rows, keyed by a Long id, Spring Data JPA CRUD, paging, sorting and
 * Specification-based queries.
 */
package autobot.app.admin.center;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CenterRepository extends JpaRepository<CenterEntity,Long>, JpaSpecificationExecutor<CenterEntity>
{
}
