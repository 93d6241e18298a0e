/*
 * Holds the job a user is currently working on as eight string fields: id, code, name, project id,
 * project name, edit time, open type and owning system id. Each field has a plain getter and
 * setter that stores or returns the reference unchanged, with no validation.
 */
package com.veltarex.framework.listener;

/**
 * 保存用户当前做的作业
 */
public class UserCurTask {

    /**
     * 当前作业ID
     */
    private String curTaskId;

    /**
     * 当前作业Code
     */
    private String curTaskCode;

    /**
     * 当前作业项目ID
     */
    private String curTaskProjectId;

    /**
     * 当前作业项目名称
     */
    private String curTaskProjectName;

    /**
     * 当前作业编辑时间
     */
    private String curTaskEditTime;

    /**
     * 当前作业打开方式
     */
    private String curTaskOpenType;

    /**
     * 当前作业名称
     */
    private String curTaskName;

    /**
     * 当前作业所属的系统ID
     */
    private String curTaskSystemId;

    public String getCurTaskProjectName() {
        return curTaskProjectName;
    }

    /**
     * Accepts null or empty strings like any other value.
     */
    public void setCurTaskProjectName(String curTaskProjectName) {
        this.curTaskProjectName = curTaskProjectName;
    }

    public String getCurTaskSystemId() {
        return curTaskSystemId;
    }

    public void setCurTaskSystemId(String curTaskSystemId) {
        this.curTaskSystemId = curTaskSystemId;
    }

    /**
     * Leaves every field null until the setters fill them in.
     */
    public UserCurTask() {
    }

    public String getCurTaskId() {
        return curTaskId;
    }

    public void setCurTaskId(String curTaskId) {
        this.curTaskId = curTaskId;
    }

    public String getCurTaskCode() {
        return curTaskCode;
    }

    public void setCurTaskCode(String curTaskCode) {
        this.curTaskCode = curTaskCode;
    }

    public String getCurTaskEditTime() {
        return curTaskEditTime;
    }

    /**
     * The edit time is kept as a String, so no date format is checked or parsed here.
     */
    public void setCurTaskEditTime(String curTaskEditTime) {
        this.curTaskEditTime = curTaskEditTime;
    }

    public String getCurTaskOpenType() {
        return curTaskOpenType;
    }

    /**
     * Stored as free text; no set of allowed open types is enforced.
     */
    public void setCurTaskOpenType(String curTaskOpenType) {
        this.curTaskOpenType = curTaskOpenType;
    }

    public String getCurTaskName() {
        return curTaskName;
    }

    public void setCurTaskName(String curTaskName) {
        this.curTaskName = curTaskName;
    }

    public String getCurTaskProjectId() {
        return curTaskProjectId;
    }

    public void setCurTaskProjectId(String curTaskProjectId) {
        this.curTaskProjectId = curTaskProjectId;
    }

}
