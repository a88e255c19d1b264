/*
 * Reads files from a remote server over FTP or SFTP through one small Connection abstraction. Each
 * public call opens a fresh connection through open and closes it with try-with-resources. open
 * picks SFTP only when the protocol is sftp in any letter case, and FTP otherwise, including when
 * the protocol is null. listFilesRecursively walks the tree under the configured remote path
 * depth-first and downloads every matching file to compute its MD5, so a listing reads each match
 * in full. Failures come back differently: testConnection returns false, listing logs and returns
 * what it has collected so far, and downloadFileToString throws IOException.
 */
package com.zenreno.common.utils;

import cn.hutool.crypto.digest.DigestUtil;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import lombok.Data;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FTP/SFTP文件读取：FTP用commons-net，SFTP用jsch
 */
public class FtpUtils {
    private static final Logger log = LoggerFactory.getLogger(FtpUtils.class);
    /**
     * Milliseconds; used for the FTP connect and socket timeouts and for the SFTP session and
     * channel connects.
     */
    private static final int TIMEOUT = 10000;

    @Data
    public static class FtpConfig {
        /**
         * ftp 或 sftp
         */
        private String protocol;
        private String host;
        private Integer port;
        private String username;
        private String password;
        private String remotePath;
    }

    @Data
    public static class FileInfo {
        private String name;
        /**
         * Built from the base path, so a blank remotePath gives paths such as ./a/f.
         */
        private String fullPath;
        /**
         * remotePath下的子目录，顶层为""
         */
        private String subPath;
        /**
         * 文件内容的MD5
         */
        private String checksum;
    }

    /**
     * 一次连接内的目录列表和文件读取
     */
    private interface Connection extends Closeable {
        /**
         * 目录下的条目：名称 -> 是否为目录
         */
        Map<String, Boolean> list(String dir) throws Exception;

        /**
         * Returns the whole file content, held in memory.
         */
        byte[] read(String path) throws Exception;
    }

    public static boolean testConnection(FtpConfig config) {
        // Opening returns only after login, or after the session and channel connect, so reaching
        // return means the credentials worked; the connection is then closed at once.
        try (Connection ignored = open(config)) {
            return true;
        } catch (Exception e) {
            log.warn("连接{}://{}:{}失败: {}", config.getProtocol(), config.getHost(), config.getPort(), e.getMessage());
            return false;
        }
    }

    /**
     * remotePath及其所有子目录下名称匹配pattern（通配符*、?）的文件
     */
    public static List<FileInfo> listFilesRecursively(FtpConfig config, String pattern) {
        List<FileInfo> files = new ArrayList<>();
        try (Connection connection = open(config)) {
            // Starts at subPath "", so top-level files get an empty subPath.
            collect(connection, basePath(config), "", pattern, files);
        } catch (Exception e) {
            // An error partway stops the walk but keeps the files already added, so callers can
            // receive a partial list.
            log.error("获取文件列表失败: {}", config.getHost(), e);
        }
        return files;
    }

    private static void collect(Connection connection, String base, String subPath, String pattern, List<FileInfo> files) throws Exception {
        String dir = join(base, subPath);
        for (Map.Entry<String, Boolean> entry : connection.list(dir).entrySet()) {
            String name = entry.getKey();
            if (entry.getValue()) {
                // subPath grows by one level per call, from "" to "a" to "a/b", always relative to
                // base.
                collect(connection, base, join(subPath, name), pattern, files);
            } else if (FilenameUtils.wildcardMatch(name, pattern)) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setName(name);
                fileInfo.setFullPath(join(dir, name));
                fileInfo.setSubPath(subPath);
                // The checksum needs a full download of the file, made over the same open
                // connection.
                fileInfo.setChecksum(DigestUtil.md5Hex(connection.read(fileInfo.getFullPath())));
                files.add(fileInfo);
            }
        }
    }

    /**
     * 下载remotePath下的文件，字节按ISO-8859-1转为字符串
     */
    public static String downloadFileToString(FtpConfig config, String fileName) throws IOException {
        try (Connection connection = open(config)) {
            // ISO-8859-1 maps each byte to exactly one char, so no byte is lost or replaced and
            // the string turns back into the same bytes.
            return new String(connection.read(join(basePath(config), fileName)), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            // IOExceptions pass through unchanged; only other failures, such as JSch exceptions,
            // are wrapped with the file name.
            throw e;
        } catch (Exception e) {
            throw new IOException("下载文件失败: " + fileName, e);
        }
    }

    private static String basePath(FtpConfig config) {
        // A null or blank remotePath means the server's current directory.
        return StringUtils.defaultIfBlank(config.getRemotePath(), ".");
    }

    private static String join(String dir, String name) {
        // join("", "a") is "a", join("d", "") is "d", and both join("d/", "a") and join("d", "a")
        // give "d/a".
        if (dir.isEmpty()) {
            return name;
        }
        return name.isEmpty() ? dir : dir + (dir.endsWith("/") ? "" : "/") + name;
    }

    private static Connection open(FtpConfig config) throws Exception {
        return "sftp".equalsIgnoreCase(config.getProtocol()) ? openSftp(config) : openFtp(config);
    }

    private static Connection openFtp(FtpConfig config) throws IOException {
        FTPClient ftp = new FTPClient();
        ftp.setConnectTimeout(TIMEOUT);
        ftp.setDefaultTimeout(TIMEOUT);
        // A null port falls back to 21.
        ftp.connect(config.getHost(), config.getPort() == null ? 21 : config.getPort());
        // Both the connect reply and the login result are checked, and the socket is closed before
        // throwing so it is not left open.
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(config.getUsername(), config.getPassword())) {
            ftp.disconnect();
            throw new IOException("FTP登录失败: " + ftp.getReplyString());
        }
        // Binary type keeps bytes unchanged, so checksums and ISO-8859-1 strings match the stored
        // file.
        ftp.enterLocalPassiveMode();
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        return new Connection() {
            @Override
            public Map<String, Boolean> list(String dir) throws IOException {
                Map<String, Boolean> entries = new LinkedHashMap<>();
                for (FTPFile file : ftp.listFiles(dir)) {
                    // Listings can contain . and .., and because they are directories, keeping
                    // them would make collect recurse without end.
                    if (!".".equals(file.getName()) && !"..".equals(file.getName())) {
                        entries.put(file.getName(), file.isDirectory());
                    }
                }
                return entries;
            }

            @Override
            public byte[] read(String path) throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // retrieveFile reports failure by returning false, not by throwing, so the server
                // reply is attached here.
                if (!ftp.retrieveFile(path, out)) {
                    throw new IOException("FTP下载失败: " + path + " " + ftp.getReplyString());
                }
                return out.toByteArray();
            }

            @Override
            public void close() throws IOException {
                // disconnect runs even when logout throws.
                try {
                    ftp.logout();
                } finally {
                    ftp.disconnect();
                }
            }
        };
    }

    private static Connection openSftp(FtpConfig config) throws Exception {
        // A null port falls back to 22.
        Session session = new JSch().getSession(config.getUsername(), config.getHost(), config.getPort() == null ? 22 : config.getPort());
        session.setPassword(config.getPassword());
        session.setConfig("StrictHostKeyChecking", "no");
        session.connect(TIMEOUT);
        ChannelSftp sftp;
        try {
            sftp = (ChannelSftp) session.openChannel("sftp");
            sftp.connect(TIMEOUT);
        } catch (Exception e) {
            session.disconnect();
            throw e;
        }
        return new Connection() {
            @Override
            public Map<String, Boolean> list(String dir) throws Exception {
                Map<String, Boolean> entries = new LinkedHashMap<>();
                // ls returns raw entries that are cast to LsEntry, and . and .. are skipped for
                // the same reason as on FTP.
                for (Object item : sftp.ls(dir)) {
                    ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) item;
                    if (!".".equals(entry.getFilename()) && !"..".equals(entry.getFilename())) {
                        entries.put(entry.getFilename(), entry.getAttrs().isDir());
                    }
                }
                return entries;
            }

            @Override
            public byte[] read(String path) throws Exception {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                sftp.get(path, out);
                return out.toByteArray();
            }

            @Override
            public void close() {
                // The channel is closed before its session.
                sftp.disconnect();
                session.disconnect();
            }
        };
    }
}
