/*
 * Builds simple SQL for an entity class and runs it through the inherited JdbcTemplate. The table
 * name is the class's simple name in underscore form, and each Param becomes a "column = ?"
 * condition, joined with AND. Deletes, counts and lookups all go through the private sql builder.
 * They bind the Param values positionally, in the same order as the conditions. Paged reads add
 * LIMIT and OFFSET values after those condition values, inserts use SimpleJdbcInsert batches, and
 * rows map back to beans by property name.
 */
package github.com.icezerocat.jdbctemplate.service;

import github.com.icezerocat.core.model.Param;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import javax.sql.DataSource;

import org.springframework.beans.BeanUtils;
import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSourceUtils;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.ObjectUtils;

public class BaseJdbcTemplateImpl extends JdbcTemplate implements BaseJdbcTemplate {

    public BaseJdbcTemplateImpl(DataSource dataSource) {
        super(dataSource);
    }

    public long delete(Class<?> entityClass, Long id) {
        // The single "id = ?" condition is bound to id, and the update count is returned, which is
        // 0 when no row matches.
        return update(sql("DELETE", List.of(new Param("id", id)), entityClass), id);
    }

    /**
     * Runs one delete per id and sums the counts, so an empty iterable gives 0 and ids 1 and 9
     * give 1 + 0 = 1 when only id 1 exists.
     */
    public long delete(Class<?> entityClass, Iterable<Long> idList) {
        long rows = 0;
        for (Long id : idList) {
            rows += delete(entityClass, id);
        }
        return rows;
    }

    public <T> T findById(Class<T> entityClass, Long id) {
        // Yields the first match, or null when the lookup list is empty.
        return findById(entityClass, List.of(id)).stream().findFirst().orElse(null);
    }

    public <T> List<T> findById(Class<T> entityClass, Iterable<Long> idList) {
        List<T> list = new ArrayList<>();
        // One page-size-1 query per id keeps results in input order and silently skips absent ids:
        // ids 4, 9, 1 yield rows 4 then 1.
        idList.forEach(id -> list.addAll(getList(List.of(new Param("id", id)), entityClass, Pageable.ofSize(1))));
        return list;
    }

    public <T> List<T> findAll(String sql, Object[] args, Class<T> entityClass, Pageable pageable) {
        // Page size goes after the args and offset goes last, so sql must end with "LIMIT ? OFFSET
        // ?". For example, PageRequest.of(2, 1) binds 1, then 2.
        return findAll(sql, ObjectUtils.addObjectToArray(ObjectUtils.addObjectToArray(args, pageable.getPageSize()), pageable.getOffset()), entityClass);
    }

    public <T> List<T> findAll(String sql, Object[] args, Class<T> entityClass) {
        // BeanPropertyRowMapper matches columns to bean properties by name, e.g. user_name to
        // userName.
        return query(sql, new BeanPropertyRowMapper<>(entityClass), args);
    }

    public <T> List<T> findAll(Class<T> entityClass) {
        // No params leaves the joiner empty, giving just "SELECT * FROM <table>".
        return findAll(sql("SELECT *", List.of(), entityClass), new Object[0], entityClass);
    }

    public long count(Class<?> entityClass) {
        return count(List.of(), entityClass);
    }

    public long count(List<Param> params, Class<?> entityClass) {
        return queryForObject(sql("SELECT COUNT(*)", params, entityClass), Long.class, params.stream().map(Param::value).toArray());
    }

    public <T> List<T> getList(List<Param> params, Class<T> entityClass, Pageable pageable) {
        return findAll(sql("SELECT *", params, entityClass) + " LIMIT ? OFFSET ?", params.stream().map(Param::value).toArray(), entityClass, pageable);
    }

    public int[] insert(Class<?> entityClass) {
        // Inserts one row built by the class's no-argument constructor, with its field defaults.
        return insert(List.of(BeanUtils.instantiateClass(entityClass)));
    }

    public <T> int[] insert(List<T> entityList) {
        // The table comes from the first element's class, so an empty list throws on get(0), and
        // all elements are written to that one table.
        return new SimpleJdbcInsert(this).withTableName(JdbcUtils.convertPropertyNameToUnderscoreName(entityList.get(0).getClass().getSimpleName())).executeBatch(SqlParameterSourceUtils.createBatch(entityList));
    }

    private static String sql(String head, List<Param> params, Class<?> entityClass) {
        // The empty value suppresses the " WHERE " prefix when there are no params.
        StringJoiner where = new StringJoiner(" AND ", " WHERE ", "").setEmptyValue("");
        params.forEach(param -> where.add(JdbcUtils.convertPropertyNameToUnderscoreName(param.name()) + " = ?"));
        // Example: "SELECT COUNT(*)" with params userName and id on UserInfo gives "SELECT
        // COUNT(*) FROM user_info WHERE user_name = ? AND id = ?".
        return head + " FROM " + JdbcUtils.convertPropertyNameToUnderscoreName(entityClass.getSimpleName()) + where;
    }
}
