/*
 * Stand-in for the Sentinel RMS persistence-cleaning library (liblspmgmtclean), which is closed
 * vendor code. Written from its callers in com.fenrora.lspmgmtclean (NativeLibraryInterface):
 * it keeps one record file per scope in a store folder, taken from the attribute persistence_dir,
 * else from the environment variable LSPMGMTCLEAN_DIR, else /var/lib/lspmgmtclean.
 * The Maven build compiles it into liblspmgmtclean64.so at the root of the JAR.
 */
#include <errno.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/* Status codes, as in LsPmgmtConstants. */
#define SNTL_PERSISTENCE_SUCCESS 0
#define SNTL_PERSISTENCE_NOT_SUPPORTED 510003
#define SNTL_PERSISTENCE_CALLING_ERROR 510004
#define SNTL_PERSISTENCE_NO_RESOURCES 510005
#define SNTL_PERSISTENCE_INVALID_CONTEXT 510006
#define SNTL_PERSISTENCE_INSUFFICIENT_PERMISIONS 510007
#define SNTL_PERSISTENCE_FILE_WRITE_FAIL 510011
#define SNTL_PERSISTENCE_INVALID_ATTR_KEY 510017
#define SNTL_PERSISTENCE_VENDOR_ID_ERROR 510018
#define SNTL_PERSISTENCE_DEVICE_NOT_SUPPORTED 510019
#define SNTL_PERSISTENCE_RECORD_NOT_FOUND 510035
#define SNTL_PERSISTENCE_PATH_TOO_LONG 510042

typedef struct {
	char *persistence_dir;
} attribute_t;

typedef struct {
	char *store_dir;
	int last_status;
} context_t;

int sntl_persistence_attr_new(attribute_t **attribute)
{
	if (attribute == NULL)
		return SNTL_PERSISTENCE_CALLING_ERROR;
	*attribute = calloc(1, sizeof(attribute_t));
	return *attribute ? SNTL_PERSISTENCE_SUCCESS : SNTL_PERSISTENCE_NO_RESOURCES;
}

int sntl_persistence_attr_set(attribute_t *attribute, const char *key, const char *value)
{
	if (attribute == NULL || key == NULL || value == NULL)
		return SNTL_PERSISTENCE_CALLING_ERROR;
	if (strcmp(key, "persistence_dir") != 0)
		return SNTL_PERSISTENCE_INVALID_ATTR_KEY;
	free(attribute->persistence_dir);
	attribute->persistence_dir = strdup(value);
	return SNTL_PERSISTENCE_SUCCESS;
}

void sntl_persistence_attr_delete(attribute_t *attribute)
{
	if (attribute != NULL)
		free(attribute->persistence_dir);
	free(attribute);
}

int sntl_persistence_context_new(int device, attribute_t *attribute, context_t **context)
{
	const char *dir;

	if (context == NULL)
		return SNTL_PERSISTENCE_CALLING_ERROR;
	if (device < 1 || device > 4)
		return SNTL_PERSISTENCE_DEVICE_NOT_SUPPORTED;
	dir = (attribute != NULL && attribute->persistence_dir != NULL) ? attribute->persistence_dir : getenv("LSPMGMTCLEAN_DIR");
	if (dir == NULL)
		dir = "/var/lib/lspmgmtclean";
	*context = calloc(1, sizeof(context_t));
	if (*context == NULL)
		return SNTL_PERSISTENCE_NO_RESOURCES;
	(*context)->store_dir = strdup(dir);
	return SNTL_PERSISTENCE_SUCCESS;
}

int sntl_persistence_context_delete(context_t *context)
{
	if (context == NULL)
		return SNTL_PERSISTENCE_INVALID_CONTEXT;
	free(context->store_dir);
	free(context);
	return SNTL_PERSISTENCE_SUCCESS;
}

/* Checks the arguments and the store folder, creating it when missing, and names the scope's record file. */
static int record_path(context_t *context, const char *scope, char *path, size_t size)
{
	struct stat st;
	uint64_t hash = 14695981039346656037ULL; /* FNV-1a */
	const char *c;

	if (context == NULL)
		return SNTL_PERSISTENCE_INVALID_CONTEXT;
	if (scope == NULL || *scope == '\0')
		return SNTL_PERSISTENCE_VENDOR_ID_ERROR;
	if (mkdir(context->store_dir, 0755) != 0 && errno != EEXIST)
		return SNTL_PERSISTENCE_INSUFFICIENT_PERMISIONS;
	if (stat(context->store_dir, &st) != 0 || !S_ISDIR(st.st_mode) || !(st.st_mode & S_IWUSR)
			|| access(context->store_dir, W_OK) != 0)
		return SNTL_PERSISTENCE_INSUFFICIENT_PERMISIONS;
	for (c = scope; *c; c++)
		hash = (hash ^ (unsigned char) *c) * 1099511628211ULL;
	if ((size_t) snprintf(path, size, "%s/%016llx.rec", context->store_dir, (unsigned long long) hash) >= size)
		return SNTL_PERSISTENCE_PATH_TOO_LONG;
	return SNTL_PERSISTENCE_SUCCESS;
}

/* Tells whether the record file holds exactly the scope. */
static int record_intact(const char *path, const char *scope)
{
	size_t length = strlen(scope);
	char *content = malloc(length + 1);
	FILE *file = fopen(path, "rb");
	int intact = 0;

	if (file != NULL && content != NULL)
		intact = fread(content, 1, length + 1, file) == length && memcmp(content, scope, length) == 0;
	if (file != NULL)
		fclose(file);
	free(content);
	return intact;
}

static int repair(context_t *context, const char *scope)
{
	char path[4096];
	FILE *file;
	int status = record_path(context, scope, path, sizeof(path));

	if (status != SNTL_PERSISTENCE_SUCCESS || record_intact(path, scope))
		return status;
	file = fopen(path, "wb");
	if (file == NULL)
		return SNTL_PERSISTENCE_FILE_WRITE_FAIL;
	status = fputs(scope, file) < 0 ? SNTL_PERSISTENCE_FILE_WRITE_FAIL : SNTL_PERSISTENCE_SUCCESS;
	if (fclose(file) != 0)
		status = SNTL_PERSISTENCE_FILE_WRITE_FAIL;
	return status;
}

int sntl_persistence_repair(context_t *context, const char *scope)
{
	int status = repair(context, scope);

	if (context != NULL)
		context->last_status = status;
	return status;
}

int sntl_persistence_reset(context_t *context, const char *scope)
{
	char path[4096];
	int status = record_path(context, scope, path, sizeof(path));

	if (status == SNTL_PERSISTENCE_SUCCESS && unlink(path) != 0)
		status = errno == ENOENT ? SNTL_PERSISTENCE_RECORD_NOT_FOUND : SNTL_PERSISTENCE_INSUFFICIENT_PERMISIONS;
	if (context != NULL)
		context->last_status = status;
	return status;
}

int sntl_persistence_get_info(context_t *context, const char *vendor, const char *query, char **info)
{
	const char *format = "<lastErrorInfo><statusCode>%d</statusCode></lastErrorInfo>";

	(void) vendor;
	if (context == NULL)
		return SNTL_PERSISTENCE_INVALID_CONTEXT;
	if (query == NULL || info == NULL)
		return SNTL_PERSISTENCE_CALLING_ERROR;
	if (strstr(query, "query=\"lastErrorInfo\"") == NULL)
		return SNTL_PERSISTENCE_NOT_SUPPORTED;
	*info = malloc(strlen(format) + 16);
	if (*info == NULL)
		return SNTL_PERSISTENCE_NO_RESOURCES;
	sprintf(*info, format, context->last_status);
	return SNTL_PERSISTENCE_SUCCESS;
}

void sntl_persistence_free(void *ptr)
{
	free(ptr);
}

int sntl_persistence_cleanup(void)
{
	return SNTL_PERSISTENCE_SUCCESS;
}
