package github.com.icezerocat.jdbctemplate.service;

import com.sun.istack.NotNull;

import github.com.icezerocat.core.model.Param;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.jdbc.core.JdbcOperations;

/**
 * Extends JdbcOperations, so implementations must also provide every plain JdbcTemplate operation
 * alongside these entity helpers. Each id-based method takes Long keys only; the Iterable
 * overloads of delete and findById share a name with their single-id forms, so passing null as the
 * id is ambiguous at compile time unless cast. The paging findAll overload leaves dialect-specific
 * paging clauses to the SQL the caller supplies. The insert overload taking a Class and the one
 * taking a List both return per-statement row counts as int arrays.
 */
@SuppressWarnings("unused")
public interface BaseJdbcTemplate extends JdbcOperations {

    /**
     * 单条删除实体
     *
     * @param entityClass 实体
     * @param id          主键值
     * @return 删除行数
     */
    long delete(Class<?> entityClass, @NotNull Long id);

    /**
     * 批量删除
     *
     * @param entityClass 实体
     * @param idList      主键值集合
     * @return 删除行数
     */
    long delete(Class<?> entityClass, Iterable<Long> idList);

    /**
     * 根据ID查询一个
     *
     * @param entityClass 实体
     * @param id          实体id
     * @return 返回查询到的结果
     */
    <T> T findById(Class<T> entityClass, @NotNull Long id);

    /**
     * 根据ID查询
     *
     * @param entityClass 实体
     * @param idList      实体id
     * @return 返回查询到的结果
     */
    <T> List<T> findById(Class<T> entityClass, Iterable<Long> idList);


    /**
     * 查询所有数据
     *
     * @param sql         分页查询，需要注意数据库方言，拼接分页
     * @param args        sql中查询条件的请求参数
     * @param entityClass 数据类型
     * @param pageable    分页类
     * @return 实体结果
     */
    <T> List<T> findAll(String sql, Object[] args, Class<T> entityClass, Pageable pageable);

    /**
     * 按sql查询所有数据（不分页）
     */
    <T> List<T> findAll(String sql, Object[] args, Class<T> entityClass);

    /**
     * 查询实体对应的全部数据
     */
    <T> List<T> findAll(Class<T> entityClass);

    /**
     * 不带参数查询总数
     *
     * @param entityClass 实体
     * @return 总数
     */
    long count(Class<?> entityClass);

    /**
     * 带参数查询总数
     *
     * @param params      请求参数
     * @param entityClass 实体
     * @return 按实体计数
     */
    long count(List<Param> params, Class<?> entityClass);


    /**
     * 带参数查询所有数据封装返回
     *
     * @param params      请求参数
     * @param entityClass 实体
     * @param pageable    有分页
     * @return 实体结果
     */
    <T> List<T> getList(List<Param> params, Class<T> entityClass, Pageable pageable);

    /**
     * 添加数据
     *
     * @param entityClass 实体
     * @return 修改行数
     */
    int[] insert(Class<?> entityClass);

    /**
     * 批量添加
     *
     * @param entityList 实体
     * @return 修改行数
     */
    <T> int[] insert(List<T> entityList);
}
